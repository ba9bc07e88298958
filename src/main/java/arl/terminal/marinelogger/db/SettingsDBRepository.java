/*
 * Keeps application settings as a single row: addOrUpdate reads the first stored setting and, if
 * there is one, copies its id onto the incoming object and updates that row, otherwise it inserts.
 * Reads and writes go through DaoCallableBuilder and DaoRunnableBuilder sessions.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.repository.IRepository;

import java.util.List;

public class SettingsDBRepository implements IRepository<Setting> {
    @Override
    public Setting getFirstOrDefault() throws Exception {
        // Returns the first row loadAll yields, or null when no setting has been stored yet.
        DaoCallableBuilder<Setting> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            List<Setting> settingList = daoCallableBuilder.getSession().getSettingDao().loadAll();
            if (settingList != null && !settingList.isEmpty())
                return settingList.get(0);
            else
                return null;
        });

        return daoCallableBuilder.execute();
    }

    @Override
    public void addOrUpdate(final Setting setting) throws Exception {
        // A null setting is passed straight to add without reading the table.
        if (setting == null) {
            add(setting);
            return;
        }

        Setting currentSetting = getFirstOrDefault();
        if (currentSetting == null) {
            add(setting);
        } else {
            // Copying the stored id makes update overwrite the existing row rather than add a
            // second one, so this path keeps at most one settings row.
            setting.setId(currentSetting.getId());
            update(setting);
        }
    }

    @Override
    public void add(final Setting setting) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getSettingDao().insert(setting));
        daoRunnableBuilder.execute();
    }

    @Override
    public void update(final Setting setting) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getSettingDao().update(setting));
        daoRunnableBuilder.execute();
    }

    @Override
    public void deleteAll() throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getSettingDao().deleteAll());
        daoRunnableBuilder.execute();
    }

    @Override
    public void delete(final Setting setting) throws Exception {
        throw new NoSuchMethodException();
    }
}
