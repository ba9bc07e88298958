/*
 * Reads and stores the Setting record through a generic repository and pushes a saved setting out
 * to the location provider and the application. Readers use the first stored record. On failure
 * they log the exception message and return null, an empty string or -1 instead of throwing.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.repository.IRepository;

import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProviderOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsService {

    private static final Logger logger = LoggerFactory.getLogger(SettingsService.class);

    private IRepository<Setting> repository;

    public SettingsService(IRepository<Setting> repository) {
        this.repository = repository;
    }

    public Setting getSettings() {
        try {
            return repository.getFirstOrDefault();
        } catch (Exception e) {
            logger.error("Error in getFirstOrDefault. Cause: " + e.getMessage());
            return null;
        }
    }

    /**
     * The steps run in order: save the setting, set the GPS data expiration on the shared location
     * provider options, then ask the application to refresh. If a later step throws, the setting
     * stays saved, the remaining steps are skipped and only a log line records it.
     */
    public void add(Setting setting){
        try {
            repository.addOrUpdate(setting);

            // toStandardDuration converts the Joda period using fixed field lengths, for example
            // one day counted as 24 hours.
            ArlLocationProviderOptions options = ArlLocationProvider.getInstance().getOptions()
                    .setExpirationTime(setting.getGpsDataExpirationInterval().toStandardDuration());

            ArlLocationProvider.getInstance().setOptions(options);

            MarineLoggerApplication.getInstance().refreshSettings(setting);
        } catch (Exception e) {
            logger.error("Error saving setting to repository. Cause: " + e.getMessage());
        }
    }

    public void truncate(){
        try {
            repository.deleteAll();
        } catch (Exception e) {
            logger.error("Error deleting all records from setting repository. Cause: " + e.getMessage());
        }
    }

    public String getVersion(){
        try {
            Setting setting = repository.getFirstOrDefault();
            if(setting != null){
                return setting.getVersion();
            }
        } catch (Exception e) {
            logger.error("Error getting setting from repository. Cause: " + e.getMessage());
        }
        return "";
    }

    /**
     * When no setting is stored, the chained call dereferences null. The exception is caught and
     * null is returned.
     */
    public Integer getDataExpirationPeriodInDays(){
        try {
           return repository.getFirstOrDefault().getDataExpirationPeriodInDays();
        } catch (Exception e) {
            logger.error("Error in getDataExpirationPeriodInDays. Cause: " + e.getMessage());
            return null;
        }
    }

    /**
     * -1 marks a failed read, including when no setting is stored, so callers must check for it
     * before using the value as a size.
     */
    public int getLogChunkSize() {
        try {
            return repository.getFirstOrDefault().getLogChunkSize();
        } catch (Exception e) {
            logger.error("Error in getLogChunkSize. Cause: " + e.getMessage());
            return -1;
        }
    }
}
