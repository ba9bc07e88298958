/*
 * Generic CRUD contract extended by every repository interface here. All six operations may throw
 * a checked Exception.
 */
package arl.terminal.marinelogger.domain.repository;

public interface IRepository<T> {
    T getFirstOrDefault() throws Exception;
    void add(T entity) throws Exception;
    void addOrUpdate(T entity) throws Exception;
    void update(T entity) throws Exception;
    void delete(T entity) throws Exception;
    void deleteAll() throws Exception;
}
