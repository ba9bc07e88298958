/*
 * Persists a single vessel-name string under one key in the private APPLICATION_STATE
 * SharedPreferences file and exposes it through the one-value repository interface. add and update
 * share one write path, which commits synchronously and throws when the commit reports failure.
 * delete removes the key, and reads return the stored string or null. The same preferences file
 * also holds the device name and partner info under their own keys, so each method here touches
 * only its own key.
 */
package arl.terminal.marinelogger.db.keyValue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldalor.shipping.android.infrastructure.ISpecification;
import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VesselNameKeyValueRepository implements IOneValueRepository<String> {

    private static final Logger logger = LoggerFactory.getLogger(VesselNameKeyValueRepository.class);
    /**
     * Key under which the vessel name is stored; changing it leaves names saved under the old key
     * unreadable.
     */
    private static final String vesselNameKey = "vesselName";

    private Context context;

    public VesselNameKeyValueRepository(Context context) {
        this.context = context;
    }

    @Override
    public void add(String itemToAdd) throws Exception {
        addOrUpdate(itemToAdd);
    }

    private void addOrUpdate(String vesselName) throws Exception {
        // Opens the same file on every call, so no preferences handle is cached between
        // operations.
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(vesselNameKey, vesselName);

        // commit writes synchronously and returns whether the write reached storage, so a false
        // result becomes an exception for the caller. Passing a null name makes putString act as
        // removal of the key.
        if(!editor.commit()) {
            logger.error("Could not add/update vessel name from repository");
            throw new Exception("Add/update vessel name error");
        }
    }

    @Override
    public void add(Iterable<String> itemsToAdd) {
        // Bulk add is rejected because only one value is kept.
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(String itemToUpdate) throws Exception {
        addOrUpdate(itemToUpdate);
    }

    @Override
    public void delete(String itemToDelete) throws Exception {
        // The argument is ignored, and the key is removed whatever value is passed. A failed
        // commit throws inside this try, so the catch below logs it again before rethrowing it
        // unchanged.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.remove(vesselNameKey);

            if(!editor.commit()) {
                logger.error("Could not delete vessel name from repository");
                throw new Exception("Delete vessel name error");
            }
        } catch (Exception ex) {
            logger.error("Delete vessel name error", ex);
            throw ex;
        }
    }

    @Override
    public String getFirstOrDefault() throws Exception {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
            // Yields null when no vessel name has been saved or after delete.
            return sharedPreferences.getString(vesselNameKey, null);
        } catch (Exception ex) {
            logger.error("Get vessel name error", ex);
            throw ex;
        }
    }

    @Override
    public List<String> get(ISpecification spec) throws Exception {
        try {
            // The specification is ignored. The result is always a one-element list, and that
            // element is null when nothing is stored.
            return Collections.singletonList(getFirstOrDefault());
        } catch (Exception ex) {
            logger.error("Get vessel name error", ex);
            throw ex;
        }
    }
}
