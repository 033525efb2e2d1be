package io.sollanex.sollanex.attachmentviewer.model;

import java.io.Serializable;

/**
 * Super class for all attachments.
 *
 */
public abstract class Attachment implements Serializable {
    /**
     * Subclasses must keep every field serializable.
     */
    abstract public String getDescription();
}
