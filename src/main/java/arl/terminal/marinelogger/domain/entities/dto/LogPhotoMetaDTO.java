/*
 * Carries one photo's metadata, owner entity id, timestamp text and coordinates, with optional
 * Base64 image text.
 */
package arl.terminal.marinelogger.domain.entities.dto;

public class LogPhotoMetaDTO {

    public String id;

    public String entityId;

    public String name;

    public String description;

    public String timestamp;

    public Double latitude;

    public Double longitude;

    public String photoBase64String = null;
}
