/*
 * Wraps the milestone repository to read milestone definitions and clusters, replace the stored
 * milestones with a synced DTO list, and work out which milestone images need downloading by
 * comparing DTO versions with the stored version. Like the log service, it catches exceptions and
 * returns empty lists, null or false instead. Several helpers work on milestone levels or a
 * milestone's configuration fields for a given cluster; the level helpers expect a list already
 * sorted by level, as the ordered getters return.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;
import arl.terminal.marinelogger.domain.repository.IMilestoneRepository;

import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneService {
    private static final Logger logger = LoggerFactory.getLogger(MilestoneService.class);
    private IMilestoneRepository repository;

    public MilestoneService(IMilestoneRepository repository) {
        this.repository = repository;
    }

    /**
     * Sorts the repository's list in place by ascending level. Collections.sort is stable, so
     * milestones with the same level keep the repository's order. A null level throws inside the
     * comparator, and the caller then gets an empty list.
     */
    public List<Milestone> getMilestonesByClusterIdOrderedByLevel(String milestoneClusterId) {
        try {
            List<Milestone> milestones = this.repository.getMilestonesByClusterId(milestoneClusterId);
            Collections.sort(milestones, (s1, s2) -> s1.getLevel().compareTo(s2.getLevel()));
            return milestones;
        } catch (Exception e) {
            logger.error("Error getMilestonesByClusterIdOrderedByLevel. Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public List<Milestone> getMilestonesByParentIdOrderedByLevel(String milestoneClusterId, String parentId) {
        try {
            List<Milestone> milestones = this.repository.getMilestonesByParentId(milestoneClusterId, parentId);
            Collections.sort(milestones, (s1, s2) -> s1.getLevel().compareTo(s2.getLevel()));
            return milestones;
        } catch (Exception e) {
            logger.error("Error getMilestonesByClusterIdOrderedByLevel. Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * The DTOs are turned into Milestone entities and passed to refreshWith, which decides what
     * replacing the stored set means. A null DTO list is passed on as null. Any exception gives
     * false, even though the signature declares Exception.
     */
    public boolean syncWith(List<MilestoneDTO> milestoneDTOs) throws Exception {
        try {
            return this.repository.refreshWith(this.getMilestonesFromDTO(milestoneDTOs));
        } catch (Exception e) {
            logger.error("Error syncWith. Cause: " + e.getMessage());
            return false;
        }
    }

    public Milestone getMilestone(String milestoneId) {
        try {
            return this.repository.getFirstOrDefaultById(milestoneId);
        } catch (Exception e) {
            logger.error("Error in getMilestone(). Cause: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds its list one milestone at a time, so an error partway returns the identifiers
     * collected up to that point instead of an empty list.
     */
    public List<String> getAllImageIdentifiers() throws Exception {
        List<String> milestonesImageIdentifiers = new ArrayList<>();
        try {
            List<Milestone> milestones = this.repository.getAllMilestones();
            for (Milestone m : milestones) {
                milestonesImageIdentifiers.add(m.getImageIdentifier());
            }
        } catch (Exception e) {
            logger.error("Error getAllImageIdentifiers. Cause: " + e.getMessage());
        }

        return milestonesImageIdentifiers;
    }
    
    /**
     * Three results: true, false, or null when the repository call failed.
     */
    public Boolean IsExistDurationMilestoneInApplication() {
    	Boolean res = null;
        try {
        	res = this.repository.IsExistDurationMilestoneInApplication();
        } catch (Exception e) {
            logger.error("Error IsExistDurationMilestoneInApplication. Cause: " + e.getMessage());
        }

        return res;
    }

    /**
     * A DTO's image counts as new when no stored version exists, when the DTO has no version, or
     * when its version is strictly later. For example, stored 10:00 with DTO 11:00 is included,
     * while DTO 10:00 is not. On error, the identifiers collected so far are returned.
     */
    public List<String> getNewImageIdentifiers(List<MilestoneDTO> milestonesDTO) throws Exception {
        List<String> newMilestonesImageIdentifiers = new ArrayList<>();
        try {
            DateTime currentVersion = this.repository.getMilestoneVersion();
            for (MilestoneDTO m : milestonesDTO) {
                if (currentVersion == null || m.version == null || m.version.isAfter(currentVersion)) {
                    newMilestonesImageIdentifiers.add(m.imageIdentifier);
                }
            }
        } catch (Exception e) {
            logger.error("Error getNewImageIdentifiers. Cause: " + e.getMessage());
        }

        return newMilestonesImageIdentifiers;
    }

    public void setMilestoneImageVersion(MilestoneIconDTO iconDTO) throws Exception {
        try {
            this.repository.setVersion(iconDTO);
        } catch (Exception e) {
            logger.error("Error setMilestoneImageVersion. Cause: " + e.getMessage());
        }
    }

    public List<MilestoneCluster> getNotDeletedClustersOrderedByName() {
        try {
            return this.repository.getNotDeletedClustersOrderedByName();
        } catch (Exception e) {
            logger.error("Error getNotDeletedClustersOrderedByName. Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public String getFirstOrDefaultMilestoneClusterNameById(String milestoneClusterId) {
        try {
            return this.repository.getFirstOrDefaultMilestoneClusterNameById(milestoneClusterId);
        } catch (Exception e) {
            logger.error("Error getFirstOrDefaultMilestoneClusterNameById. Cause: " + e.getMessage());
            return null;
        }
    }

    public Milestone getFirstOrDefaultById(String milestoneId) {
        try {
            return this.repository.getFirstOrDefaultById(milestoneId);
        } catch (Exception e) {
            logger.error("Error getFirstOrDefaultById. Cause: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for null input so that syncWith can pass that case through unchanged to
     * refreshWith.
     */
    private List<Milestone> getMilestonesFromDTO(List<MilestoneDTO> milestoneDTOs) {
        if (milestoneDTOs == null)
            return null;
        List<Milestone> milestones = new ArrayList<>();
        for (MilestoneDTO milestoneDTO : milestoneDTOs) {
            milestones.add(new Milestone(milestoneDTO));
        }
        return milestones;
    }

    /**
     * Keeps milestones at the current level and at the next higher level present in the list. For
     * example, levels 1,1,2,3 with current 1 give the three milestones at levels 1 and 2. When
     * nothing is higher, only the current level is kept.
     */
    private List<Milestone> getCurrentAndNextLevelMilestones(List<Milestone> milestones, int currentLevel) {
        List<Milestone> result = new ArrayList<>();
        int nextLevel = getNextLevelValue(milestones, currentLevel);

        for (Milestone milestone : milestones) {
            int milestoneLevel = milestone.getLevel();
            if (milestoneLevel != currentLevel && milestoneLevel != nextLevel)
                continue;

            result.add(milestone);
        }
        return result;
    }

    /**
     * Takes the first milestone in list order whose level is above the current one; this is the
     * smallest higher level only if the list is sorted by level. When no level is higher, it
     * returns currentLevel itself.
     */
    private int getNextLevelValue(List<Milestone> milestones, int currentLevel) {
        Milestone nextLevelMilestone = FluentIterable.from(milestones)
                .firstMatch(s -> s.getLevel() > currentLevel).orNull();

        if (nextLevelMilestone == null)
            return currentLevel;

        return nextLevelMilestone.getLevel();
    }

    /**
     * Field codes come back in the order the milestone lists its configuration fields for that
     * cluster.
     */
    public Collection<String> getConfigurationFields(Milestone milestone, String clusterId) {
        List<String> result = new ArrayList<>();
        List<ConfigurationField> configFields = milestone.getConfigurationFieldsForCluster(clusterId);

        for (ConfigurationField configurationField : configFields) {
            result.add(configurationField.getFieldCode());
        }

        return result;
    }

    /**
     * A milestone counts as a parent in a cluster when any of its configuration fields there has
     * the child milestone list value type.
     */
    public boolean isMilestoneParent(Milestone milestone, String clusterId) {
        List<ConfigurationField> configFields = milestone.getConfigurationFieldsForCluster(clusterId);
        for (ConfigurationField configurationField : configFields) {
            if(configurationField.getValueType().equals(ValueType.CHILD_MILESTONE_LIST))
                return true;
        }
        return false;
    }

}
