/*
 * Callback that receives a saved comment; it is Serializable so it can be stored as an extra.
 */
package com.zaldalor.shipping.ui.controls.activities.arlComments;

import java.io.Serializable;

public interface ArlCommentListener extends Serializable {
    void saveComment(CommentItem comment);
}
