/*
 * Maps port-call transfer objects into PortCall entities and passes reads, bulk replacement and
 * deletion through to a port-call repository. Every public method catches any exception and logs
 * only its message, without the stack trace. It then falls back to an empty list, null, false or
 * doing nothing, so callers cannot see a failure except in the log.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.dto.PortCallDTO;
import arl.terminal.marinelogger.domain.entities.dto.PortCallSetDTO;
import arl.terminal.marinelogger.domain.repository.IPortCallRepository;
import arl.terminal.marinelogger.infrastructure.mappers.PortCallDtoToPortCallMapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PortCallService {
    private static final Logger logger = LoggerFactory.getLogger(PortCallService.class);

    /**
     * One mapper instance is reused for every refresh.
     */
    private final PortCallDtoToPortCallMapper mapper = new PortCallDtoToPortCallMapper();
    private IPortCallRepository repository;

    public PortCallService(IPortCallRepository repository) {
        this.repository = repository;
    }

    public List<PortCall> getPortCalls() {
        try {
            return repository.getAll();
        } catch (Exception e) {
            logger.error("Error in getPortCalls(). Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public PortCall getLastPortCall() {
        try {
            return repository.getLastPortCall();
        } catch (Exception e) {
            logger.error("Error in getLastPortCall(). Cause: " + e.getMessage());
            return null;
        }
    }

    public PortCall getPortCall(String portCallId) {
        try {
            return repository.getById(portCallId);
        } catch (Exception e) {
            logger.error("Error in getPortCall(). Cause: " + e.getMessage());
            return null;
        }
    }

    /**
     * All DTOs are mapped before the repository is called, so one DTO that fails to map leaves the
     * stored port calls untouched.
     */
    public void refreshWith(PortCallSetDTO portCallSetDTO) {
        try {
            List<PortCall> portCalls = mapPortCalls(portCallSetDTO);

            repository.refreshWith(portCalls);
        } catch (Exception e) {
            logger.error("Error in refreshWith(). Cause: " + e.getMessage());
        }
    }

    /**
     * Keeps the DTO order. A null portCalls collection throws here, and refreshWith catches it.
     */
    private List<PortCall> mapPortCalls(PortCallSetDTO portCallSetDTO) {
        List<PortCall> portCalls = new LinkedList<>();

        for (PortCallDTO portCallDTO : portCallSetDTO.portCalls) {
            portCalls.add(mapper.map(portCallDTO));
        }
        return portCalls;
    }

    /**
     * Only checks whether a first record comes back; false also covers a failed lookup.
     */
    public boolean hasPortCalls() {
        try {
            return repository.getFirstOrDefault() != null;
        } catch (Exception e) {
            logger.error("Error in hasPortCalls(). Cause: " + e.getMessage());
        }
        return false;
    }

    /**
     * Uses the same getById as getPortCall, so an id that cannot be read counts as not existing.
     */
    public boolean isPortCallExist(String id) {
        try {
            return repository.getById(id) != null;
        } catch (Exception e) {
            logger.error("Error in isPortCallExist(). Cause: " + e.getMessage());
        }
        return false;
    }

    public void removeAll() {
        try {
            repository.deleteAll();
        } catch (final Exception e) {
            logger.error("Error in removeAll(). Cause: " + e.getMessage());
        }
    }
}
