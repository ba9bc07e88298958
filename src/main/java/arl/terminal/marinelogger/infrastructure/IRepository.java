/*
 * Generic persistence contract for one entity type: add, update and delete single entities, list
 * all or specification-matched entities, and count them.
 */
package arl.terminal.marinelogger.infrastructure;

import com.zaldalor.shipping.android.infrastructure.ISpecification;

import java.util.List;

public interface IRepository<TEntity>
{
    void add(TEntity entity) throws Exception;

    void update(TEntity entity) throws Exception;

    void delete(TEntity entity) throws Exception;

    List<TEntity> get(final ISpecification specification) throws Exception;

    List<TEntity> getAll() throws Exception;

    int count();

    int count(final ISpecification specification) throws Exception;
}
