/*
 * Declares port call storage: listing, lookup by id, the last port call, and refreshWith.
 * refreshWith returns a boxed Boolean, so unboxing a null result would throw.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.PortCall;

import java.util.List;

public interface IPortCallRepository extends IRepository<PortCall> {
    List<PortCall> getAll() throws Exception;
    PortCall getById(String id) throws Exception;
    PortCall getLastPortCall() throws Exception;
    Boolean refreshWith(List<PortCall> portCalls) throws Exception;
}
