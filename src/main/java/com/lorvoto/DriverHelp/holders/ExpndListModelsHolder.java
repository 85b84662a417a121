/*
 * Plain value holder that pairs a model with a mark, carrying a title for each plus two
 * identifiers each: an id string and a separate object id. Every field starts null and is stored
 * exactly as given, with no checks.
 */
package com.lorvoto.DriverHelp.holders;

public class ExpndListModelsHolder {
    private String objectId;
    private String modelTitle;
    private String markTitle;
    private String idMark;
    private String idModel;
    /**
     * Set on its own through setMarkObjectId; it is not derived from idMark.
     */
    private String markObjectId;

    public String getIdModel() {
        return idModel;
    }

    public String getIdMark() {
        return idMark;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }


    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setIdMark(String idMark) {
        this.idMark = idMark;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }

    public void setMarkObjectId(String markObjectId) {
        this.markObjectId = markObjectId;
    }

    public String getMarkObjectId() {
        return markObjectId;
    }

}
