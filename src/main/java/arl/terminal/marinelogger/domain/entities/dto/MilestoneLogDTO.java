/*
 * Turns milestone log entities into a transfer form. It carries each log's identity, grouping,
 * timestamps, location readings and trust levels, additional fields and photo metadata. Convert
 * walks the logs in order and, for each log, hands additional fields to
 * MilestoneLogAdditionalFieldDTO.Convert and each photo to LogPhotoService.getMovePhotoDTO. The
 * text of fields and photos therefore follows the rules of those methods.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.services.LogPhotoService;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class MilestoneLogDTO {

    public String id;

    public String portCallId;

    public String milestoneId;

    public String milestoneClusterId;

    public String comment;

    public String parentGroupLogId;

    public String plannedMilestoneLogId;

    public String groupIndex;

    public DateTime postTimestamp;

    public List<LogPhotoMetaDTO> photoMetaDTO;

    public Float locationAccuracy;

    public Duration locationExpirationInterval;

    public Double locationLatitude;

    public Double locationLongitude;

    public Trustworthiness locationTrustworthiness;

    public Float locationTrustworthyAccuracyBound;

    public Trustworthiness timeTrustworthiness;

    public DateTime timeValue;

    /**
     * Private, so outside code cannot read or set it directly; only Convert fills it, from the
     * entity's exported flag.
     */
    private boolean isExported;

    public List<MilestoneLogAdditionalFieldDTO> additionalFields;

    public boolean isRemoved;

    /**
     * Returns one DTO per log, in input order, and an empty list yields an empty result. A null
     * list, or a null additional-field or photo list on any log, throws NullPointerException.
     */
    public static List<MilestoneLogDTO> Convert(List<MilestoneLog> exportLogs) {
        List<MilestoneLogDTO> milestoneLogDTOS = new ArrayList<>();

        for (MilestoneLog milestoneLog : exportLogs) {
            MilestoneLogDTO milestoneLogDTO = new MilestoneLogDTO();
            milestoneLogDTO.comment = milestoneLog.getComment();
            milestoneLogDTO.id = milestoneLog.getId();
            milestoneLogDTO.parentGroupLogId = milestoneLog.getParentGroupLogId();
            milestoneLogDTO.plannedMilestoneLogId = milestoneLog.getPlannedMilestoneLogId();
            milestoneLogDTO.groupIndex = milestoneLog.getGroupIndex();
            milestoneLogDTO.milestoneClusterId = milestoneLog.getMilestoneClusterId();
            milestoneLogDTO.milestoneId = milestoneLog.getMilestoneId();
            milestoneLogDTO.portCallId = milestoneLog.getPortCallId();
            milestoneLogDTO.postTimestamp = milestoneLog.getPostTimestamp();
            milestoneLogDTO.locationAccuracy = milestoneLog.getLocationAccuracy();
            // Location and time values, including both Trustworthiness values, are assigned from
            // the entity getters without any conversion here.
            milestoneLogDTO.locationExpirationInterval = milestoneLog.getLocationExpirationInterval();
            milestoneLogDTO.locationLatitude = milestoneLog.getLocationLatitude();
            milestoneLogDTO.locationLongitude = milestoneLog.getLocationLongitude();
            milestoneLogDTO.locationTrustworthiness = milestoneLog.getLocationTrustworthiness();
            milestoneLogDTO.locationTrustworthyAccuracyBound = milestoneLog.getLocationTrustworthyAccuracyBound();
            milestoneLogDTO.timeTrustworthiness = milestoneLog.getTimeTrustworthiness();
            milestoneLogDTO.timeValue = milestoneLog.getTimeValue();
            milestoneLogDTO.isExported = milestoneLog.getIsExported();
            milestoneLogDTO.additionalFields = MilestoneLogAdditionalFieldDTO.Convert(milestoneLog.getAdditionalFields());
            // A new list is made for each log, so a log without photos still gets an empty,
            // non-null photoMetaDTO.
            milestoneLogDTO.photoMetaDTO = new ArrayList<>();
            for (LogPhoto logPhoto : milestoneLog.getPhotos()) {
                milestoneLogDTO.photoMetaDTO.add(LogPhotoService.getMovePhotoDTO(logPhoto));
            }
            // Each assignment reads only from the entity, so the order of these assignments does
            // not change the result.
            milestoneLogDTO.isRemoved = milestoneLog.getIsRemoved();
            milestoneLogDTOS.add(milestoneLogDTO);
        }
        return milestoneLogDTOS;
    }
}
