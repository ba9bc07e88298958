/*
 * Builds a comment record from plain text alone, or from a comment item's UI fields, keeping a
 * field code, an optional item number, a segment name and the comment text. Absent text becomes an
 * empty string rather than null.
 */
package arl.terminal.marinelogger.domain.entities;

import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

public class Comment {
    private String fieldCode;
    private String segmentName = "";
    private String commentValue = "";
    private Integer itemNumber;

    /**
     * Only the text is set, so fieldCode and itemNumber stay null.
     */
    public Comment(String comment)
    {
        this.segmentName = "";
        this.commentValue = comment;
    }

    public Comment(String segmentCode, String itemNumber, CommentItem commentItem)
    {
        this.fieldCode = segmentCode == null || segmentCode.isEmpty() ? "Unknown" : segmentCode;
        // Integer.valueOf throws NumberFormatException for non-numeric text: "3" gives 3, but "3a"
        // fails.
        this.itemNumber = itemNumber != null ? Integer.valueOf(itemNumber) : null;

        // If several fields share a type, the last one wins, and other field types are ignored.
        for (ArlFieldViewModel entity : commentItem.getFields()) {
            switch (entity.getFieldType()) {
                case arlTextField: {
                    this.segmentName = entity.getValue() != null ? entity.getValue().toString() : "";
                    break;
                }
                case arlTextAreaField: {
                    this.commentValue = entity.getValue() != null ? entity.getValue().toString() : "";
                    break;
                }
                default:{
                    break;
                }
            }
        }
    }

    public String getFieldCode(){ return this.fieldCode; }

    public String getCommentValue() {
        return this.commentValue;
    }

    public String getSegmentName() { return this.segmentName; }

    public Integer getItemNumber() { return this.itemNumber; }
}
