/*
 * Stores and reads the device name through a single-value repository and logs repository failures
 * instead of throwing them.
 */
package arl.terminal.marinelogger.domain.services.about;

import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceNameService {

    private static final Logger logger = LoggerFactory.getLogger(DeviceNameService.class);

    private IOneValueRepository<String> repository;

    public DeviceNameService(IOneValueRepository<String> repository) {
        this.repository = repository;
    }

    /**
     * A null from the repository and a failed read look the same to the caller.
     */
    public String getFirstOrDefault() {
        try {
            return repository.getFirstOrDefault();
        } catch (Exception e) {
            logger.error("Error getting device name from repository", e);
        }
        return null;
    }

    /**
     * A failed save is only logged; the caller is not told.
     */
    public void add(String value){
        try {
            repository.add(value);
        } catch (Exception e) {
            logger.error("Error saving device name to repository", e);
        }
    }

    /**
     * Builds on getFirstOrDefault and turns its null into an empty string, so the result is safe
     * to display.
     */
    public String getDeviceName(){
        String firstOrDefault = getFirstOrDefault();
        if (firstOrDefault != null) {
            return firstOrDefault;
        }
        return "";
    }
}
