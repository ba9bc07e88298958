/*
 * Persists the authentication token under the key "authToken" in the private SharedPreferences
 * file "APPLICATION_STATE", through the IOneValueRepository contract. Add and update both
 * overwrite the stored value. Delete removes it whatever record is passed. Reads wrap the stored
 * string, which may be null, in a new AuthenticationRecord. Writes use commit, so they block until
 * written, and a false result becomes an exception.
 */
package com.zaldalor.shipping.android.refactor.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldalor.shipping.android.infrastructure.ISpecification;
import com.zaldalor.shipping.android.refactor.IOneValueRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationRepository implements IOneValueRepository<AuthenticationRecord> {
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationRepository.class);

    private static final String tokenKey = "authToken";

    private Context context;

    public AuthenticationRepository(Context context) {
        this.context = context;
    }

    @Override
    public void add(AuthenticationRecord entity) throws Exception {
        addOrUpdate(entity);
    }

    /**
     * Only the token is taken from the record. A null token stores null, which SharedPreferences
     * treats as removing the key.
     */
    private void addOrUpdate(AuthenticationRecord authRecord) throws Exception {
        String token = authRecord.getToken();

        SharedPreferences sp = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tokenKey, token);

        // commit is synchronous and returns false when the write fails; apply would give no result
        // to check.
        if (!editor.commit()) {
            logger.error("Could not add/update authentication token from repository");

            throw new Exception("Add/update authentication token error");
        }
    }

    @Override
    public void add(Iterable<AuthenticationRecord> entities) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(AuthenticationRecord entity) throws Exception {
        addOrUpdate(entity);
    }

    @Override
    public void delete(AuthenticationRecord entity) throws Exception{
        try {
            SharedPreferences sp = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(tokenKey);

            if (!editor.commit()) {
                logger.error("Could not delete authentication token from repository");

                // This exception is caught below, logged a second time and rethrown.
                throw new Exception("Delete authentication token error");
            }
        } catch (Exception e) {
            logger.error("Delete authentication token error", e);

            throw e;
        }
    }

    @Override
    public AuthenticationRecord getFirstOrDefault() throws Exception {
        try {
            SharedPreferences sp = context.getSharedPreferences("APPLICATION_STATE", Context.MODE_PRIVATE);

            // Never returns null: a missing key gives a record whose token is null.
            return new AuthenticationRecord(sp.getString(tokenKey, null));
        } catch (Exception e) {
            logger.error("Get authentication record error", e);

            throw e;
        }
    }

    @Override
    public List<AuthenticationRecord> get(ISpecification spec) throws Exception {
        try {
            return Collections.singletonList(getFirstOrDefault());
        } catch (Exception e) {
            logger.error("Get authentication record error", e);

            return new ArrayList<>();
        }
    }
}
