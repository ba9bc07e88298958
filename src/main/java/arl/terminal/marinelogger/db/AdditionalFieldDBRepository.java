/*
 * Stores and reads the additional fields of milestone logs through greenDAO. Each method wraps its
 * work in a lambda given to a DaoRunnableBuilder when there is no result, or to a
 * DaoCallableBuilder when it returns one, and then calls execute. The lambda takes its DAO from
 * builder.getSession() only when it runs, not when it is set. Lookups key on the pair of milestone
 * log id and field code: addOrUpdate deletes every row with that pair before inserting, and
 * getFirstOrDefaultByCode reads the pair back.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalFieldDao;
import arl.terminal.marinelogger.domain.repository.ILogAdditionalFieldRepository;

import java.util.List;

public class AdditionalFieldDBRepository implements ILogAdditionalFieldRepository {

  @Override
  public void addOrUpdate(MilestoneLogAdditionalField field) throws Exception {
    DaoRunnableBuilder builder = new DaoRunnableBuilder();
    builder.setRunnable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();

      // Bulk delete of all rows that match the field's log id and code. For example, if log "L1"
      // has two rows with code "C", both are removed and the one new row is inserted. The delete
      // leaves already loaded entities attached to the session.
      builder.getSession()
          .queryBuilder(MilestoneLogAdditionalField.class)
          .where(MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(field.getMilestoneLogId()),
              MilestoneLogAdditionalFieldDao.Properties.FieldCode.eq(field.getFieldCode()))
          .buildDelete()
          .executeDeleteWithoutDetachingEntities();

      milestoneLogAdditionalFieldDao.insert(field);
      // Clears the session's cached entities so later reads do not hand back objects for the rows
      // just deleted.
      builder.getSession().clear();
    });

    builder.execute();
  }

  @Override
  public void insertOrReplaceInTx(List<MilestoneLogAdditionalField> list) throws Exception {
    DaoRunnableBuilder builder = new DaoRunnableBuilder();
    builder.setRunnable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();

      // Writes the whole list in one greenDAO transaction. Unlike addOrUpdate, it does not first
      // delete rows by log id and code.
      milestoneLogAdditionalFieldDao.insertOrReplaceInTx(list);
    });

    builder.execute();
  }

  @Override
  public void add(MilestoneLogAdditionalField entity) throws Exception {
    throw new NoSuchMethodException();
  }

  @Override
  public void update(MilestoneLogAdditionalField entity) throws Exception {

  }

  @Override
  public void delete(MilestoneLogAdditionalField entity) throws Exception {
    DaoRunnableBuilder builder = new DaoRunnableBuilder();
    builder.setRunnable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();
      // Removes the row that matches the entity's key.
      milestoneLogAdditionalFieldDao.delete(entity);
    });

    builder.execute();
  }

  @Override
  public List<MilestoneLogAdditionalField> getAll() throws Exception {
    DaoCallableBuilder<List<MilestoneLogAdditionalField>> builder = new DaoCallableBuilder<>();
    builder.setCallable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();
      return milestoneLogAdditionalFieldDao.loadAll();
    });

    return builder.execute();
  }

  @Override
  public void deleteAll() throws Exception {
    throw new NoSuchMethodException();
  }

  @Override
  public MilestoneLogAdditionalField getFirstOrDefault() throws Exception {
    throw new NoSuchMethodException();
  }

  @Override
  public MilestoneLogAdditionalField getFirstOrDefaultByCode(String code, String milestoneLogId) throws Exception {
    DaoCallableBuilder<MilestoneLogAdditionalField> builder = new DaoCallableBuilder<>();
    builder.setCallable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();
      // Parameters arrive as (code, milestoneLogId) but are matched as log id, then code. With
      // several matching rows, limit(1) and no ordering make the returned row unspecified.
      List<MilestoneLogAdditionalField> list = milestoneLogAdditionalFieldDao
          .queryBuilder()
          .where(MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(milestoneLogId),
              MilestoneLogAdditionalFieldDao.Properties.FieldCode.eq(code))
          .limit(1)
          .list();

      // Returns null instead of throwing when no row matches.
      if (list == null || list.isEmpty()) {
        return null;
      }

      return list.get(0);
    });

    return builder.execute();
  }

  @Override
  public List<MilestoneLogAdditionalField> getMilestoneLogFields(String id) throws Exception {
    DaoCallableBuilder<List<MilestoneLogAdditionalField>> builder = new DaoCallableBuilder<>();
    builder.setCallable(() -> {
      MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = builder
          .getSession()
          .getMilestoneLogAdditionalFieldDao();

      // Returns every field of one milestone log, or an empty list when none match.
      return milestoneLogAdditionalFieldDao
          .queryBuilder()
          .where(MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(id))
          .list();
    });

    return builder.execute();
  }
}
