/*
 * Describes one milestone with its display data, hierarchy flags, level and behaviour codes,
 * version time, and nested configuration fields and clusters, all as public fields.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import java.util.List;

import org.joda.time.DateTime;

public class MilestoneDTO {

    public String id;

    public String name;

    public String description;

    public String imageIdentifier;

    public Boolean isParent;

    public Integer level;

    public Integer behaviourType;

    public boolean isDeleted;

    public DateTime version;

    public String groupName;

    public String colour;

    public List<ConfigurationFieldDTO> configurationFields;

    public List<MilestoneClusterDTO> clusters;
}
