package arl.terminal.marinelogger.domain.entities.dto;

import java.util.List;

/**
 * Groups the port calls that share one scopeTitle.
 */
public class PortCallSetDTO {

    /**
     * Each destination is associated to a Title.
     */
    public String scopeTitle;

    /**
     * List of portCalls that are associated to this destination
     */
    public List<PortCallDTO> portCalls;
}
