package arl.terminal.marinelogger.domain.entities.dto;

import java.util.UUID;

public class PortCallDTO {

    /**
     * The id of the portCall
     */
    public UUID id;

    /**
     * The title to display for this portCall.
     */
    public String title;

    /**
     * The estimated time of arrival of the shipping
     */
    public String eta;

    /**
     * The estimated time of departure of the shipping
     */
    public String etd;

    /**
     * The string corresponding to the code of the voyage (import)
     */
    public String voyageIn;

    /**
     * The string corresponding to the code of the voyage (export)
     */
    public String voyageOut;
}
