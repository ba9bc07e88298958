package arl.terminal.marinelogger.domain.entities.dto;

/**
 * Reply from the service, echoing the id of the photo sent.
 */
public class LogPhotoResultDTO {

    /**
     * Id of the photo that was provided on the LogPhotoMetaDTO that was sent to the service.
     */
    public String photoId;
}
