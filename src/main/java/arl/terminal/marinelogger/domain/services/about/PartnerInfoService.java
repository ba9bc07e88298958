/*
 * Stores and reads partner information through a single-value repository. Both methods log any
 * exception and carry on, so a failed read returns null and a failed save leaves only a log entry.
 */
package arl.terminal.marinelogger.domain.services.about;

import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartnerInfoService {

    private static final Logger logger = LoggerFactory.getLogger(PartnerInfoService.class);

    private IOneValueRepository<String> repository;

    public PartnerInfoService(IOneValueRepository<String> repository) {
        this.repository = repository;
    }

    /**
     * There is no empty-string fallback here, so callers must null-check the result.
     */
    public String getFirstOrDefault() {
        try {
            return repository.getFirstOrDefault();
        } catch (Exception e) {
            logger.error("Error getting partner info from repository", e);
        }
        return null;
    }

    public void add(String value) {
        try {
            repository.add(value);
        } catch (Exception e) {
            logger.error("Error saving partner info to repository", e);
        }
    }

}
