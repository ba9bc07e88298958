/*
 * Serializable holder for a port call: its id, its title, its eta and etd as Joda DateTimes, and
 * the inbound and outbound voyage values, all mutable through setters. PortCallDao stores it with
 * the id as the text primary key. All other columns there are NOT NULL as well, so a PortCall must
 * have every value set before it is saved.
 */
package arl.terminal.marinelogger.domain.entities;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * The summarized portCall data.
 */
public final class PortCall implements Serializable {
    private static final long serialVersionUID = 3606595514948316395L;

    /**
     * Id of the call.
     */
    private String id;

    /**
     * The title (name) of the vessel/call.
     */
    private String title;

    /**
     * The eta of the vessel.
     */
    private DateTime eta;

    /**
     * The etd of the vessel.
     */
    private DateTime etd;

    /**
     * The voyageIn of the vessel.
     */
    private String voyageIn;

    /**
     * The voyageOut of the vessel.
     */
    private String voyageOut;

    /**
     * Sets only the id and leaves every other value null. Such an instance can't be bound by
     * PortCallDao until the others are set.
     */
    public PortCall(String id) {
        this.id = id;
    }

    public PortCall(String id, String title, DateTime eta, DateTime etd, String voyageIn, String voyageOut) {
        this.id = id;
        this.title = title;
        this.eta = eta;
        this.etd = etd;
        this.voyageIn = voyageIn;
        this.voyageOut = voyageOut;
    }

    /**
     * Leaves every value null. PortCallDao's readEntity(Cursor, entity, offset) can fill such an
     * instance through the setters.
     */
    public PortCall() {
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DateTime getEta() {
        return this.eta;
    }

    public void setEta(DateTime eta) {
        this.eta = eta;
    }

    public DateTime getEtd() {
        return this.etd;
    }

    public void setEtd(DateTime etd) {
        this.etd = etd;
    }

    public String getVoyageIn() {
        return this.voyageIn;
    }

    public void setVoyageIn(String voyageIn) {
        this.voyageIn = voyageIn;
    }

    public String getVoyageOut() {
        return this.voyageOut;
    }

    public void setVoyageOut(String voyageOut) {
        this.voyageOut = voyageOut;
    }

    public void setId(String id) {
        this.id = id;
    }



}
