/*
 * Wraps a one-value repository for the last sync string and turns its exceptions into logged
 * errors. Failed reads fall back to null, and failed adds are dropped after logging.
 */
package com.zaldalor.shipping.android.sync;

import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastSyncService {

    private static final Logger logger = LoggerFactory.getLogger(LastSyncService.class);

    private IOneValueRepository<String> repository;

    public LastSyncService(IOneValueRepository<String> repository) {
        this.repository = repository;
    }

    public String getFirstOrDefault() {
        try {
            return repository.getFirstOrDefault();
        } catch (Exception e) {
            logger.error("Error getting last sync date from repository", e);
        }
        // Null means either that no value is stored or that the read failed; callers cannot tell
        // which.
        return null;
    }

    public void add(String value) {
        try {
            repository.add(value);
        } catch (Exception e) {
            logger.error("Error saving last sync date to repository", e);
        }
    }
}
