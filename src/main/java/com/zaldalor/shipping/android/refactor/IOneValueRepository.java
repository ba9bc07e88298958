/*
 * Generic storage contract for entities of type T. It offers a default single read, a
 * specification-based query, and add, bulk add, update and delete, each of which may throw any
 * Exception.
 */
package com.zaldalor.shipping.android.refactor;

import com.zaldalor.shipping.android.infrastructure.ISpecification;

import java.util.List;

public interface IOneValueRepository<T> {
    T getFirstOrDefault() throws Exception;

    List<T> get(ISpecification spec) throws Exception;

    void add(T entity) throws Exception;

    void add(Iterable<T> entities) throws Exception;

    void update(T entity) throws Exception;

    void delete(T entity) throws Exception;
}
