/*
 * Pairs an image identifier with icon text and a version time.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import org.joda.time.DateTime;

public class MilestoneIconDTO {

    public String imageIdentifier;

    public String icon;

    public DateTime version;
}
