/*
 * Copies a port-call DTO's title, inbound and outbound voyages, and its ETA and ETD strings
 * (parsed as ISO date-times by Joda) into a PortCall. The target is either a new PortCall keyed by
 * the DTO id's string form or an entity passed in by the caller.
 */
package arl.terminal.marinelogger.infrastructure.mappers;

import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.dto.PortCallDTO;
import arl.terminal.marinelogger.infrastructure.IMapper;

import org.joda.time.DateTime;

public class PortCallDtoToPortCallMapper implements IMapper<PortCallDTO, PortCall> {

    @Override
    public PortCall map(PortCallDTO input) {
        // The id is read outside the try block, so a null DTO or null id throws here instead of
        // returning null.
        return map(input, new PortCall(input.id.toString()));
    }

    public PortCall map(PortCallDTO dto, PortCall entity) {
        try {
            entity.setTitle(dto.title);
            entity.setVoyageIn(dto.voyageIn);
            entity.setEta(DateTime.parse(dto.eta));
            entity.setEtd(DateTime.parse(dto.etd));
            entity.setVoyageOut(dto.voyageOut);

            return entity;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
