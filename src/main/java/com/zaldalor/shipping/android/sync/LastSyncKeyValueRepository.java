/*
 * Stores a single last-sync string under one key in the private APPLICATION_STATE shared
 * preferences, serving as a one-value repository. Adding and updating share one write, which is
 * committed synchronously and throws if the commit fails. Deleting removes the key in the same
 * way. Reads return the stored value or null, and the specification query ignores its argument and
 * wraps that value in a one-item list.
 */
package com.zaldalor.shipping.android.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldalor.shipping.android.infrastructure.ISpecification;
import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastSyncKeyValueRepository implements IOneValueRepository<String> {

    private static final Logger logger = LoggerFactory.getLogger(LastSyncKeyValueRepository.class);
    private static final String lastSyncKey = "lastSync";

    private Context context;

    public LastSyncKeyValueRepository(Context context) {
        this.context = context;
    }

    @Override
    public void add(String itemToAdd) throws Exception {
        addOrUpdate(itemToAdd);
    }

    private void addOrUpdate(String lastSync) throws Exception {
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putString(lastSyncKey, lastSync);

        // commit writes synchronously and reports whether it succeeded, which lets a failed write
        // surface as an exception instead of passing silently.
        if (!editor.commit()) {
            logger.error("Could not add/update last sync date from repository");
            throw new Exception("Add/update last sync date error");
        }
    }

    @Override
    public void add(Iterable<String> itemsToAdd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(String itemToUpdate) throws Exception {
        addOrUpdate(itemToUpdate);
    }

    @Override
    public void delete(String itemToDelete) throws Exception {
        if (!getPreferences().edit().remove(lastSyncKey).commit()) {
            logger.error("Could not delete last sync date from repository");
            throw new Exception("Delete last sync date error");
        }
    }

    @Override
    public String getFirstOrDefault() throws Exception {
        return getPreferences().getString(lastSyncKey, null);
    }

    @Override
    public List<String> get(ISpecification spec) throws Exception {
        // When nothing is stored, the list holds one null element rather than being empty.
        return Collections.singletonList(getFirstOrDefault());
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
    }
}
