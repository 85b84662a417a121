/*
 * Turns a list of Parse analog records into AnalogsListHolder rows for one article title and keeps
 * them in static fields read through getAnalogs_list and getArticle_title. The parser is a lazily
 * created singleton, but the list and title are static, so every caller sees the result of the
 * latest parseData call. Each record must carry an analog_article pointer, and rows whose fields
 * cannot be read are skipped rather than failing the whole parse.
 */
package com.lorvoto.DriverHelp.holders;

import com.lorvoto.DriverHelp.helpers.Lo;
import com.google.gson.Gson;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AnalogsParser {
    private static AnalogsParser analogsParser = null;
    private final Lo Lo = new Lo(this);
    public static ArrayList<AnalogsListHolder> analogs_list;
    public static String article_title;



    private AnalogsParser(){

    }


    /**
     * Synchronized so two threads cannot both see null and create separate instances.
     */
    public static synchronized AnalogsParser getInstance() {
        if (analogsParser == null) {
            analogsParser = new AnalogsParser();
        }
        return analogsParser;
    }

    /**
     * Replaces analogs_list with a new list on every call, so references obtained earlier keep the
     * old rows, and order follows _analogs_list. Example: three records where the second has no
     * analog_article pointer give two holders, because reading that null pointer throws and the
     * catch skips it.
     */
    public void parseData(String article_title, List<ParseObject> _analogs_list){
        AnalogsParser.article_title = article_title;
        Lo.g("# parseData :  "+ article_title + " / "+ new Gson().toJson(_analogs_list));

        analogs_list = new ArrayList<>();

        for (ParseObject analogs_obj : _analogs_list) {

            ParseObject analog_article = analogs_obj.getParseObject("analog_article");

            AnalogsListHolder holder = new AnalogsListHolder();

            try {
                holder.setObjectId(analogs_obj.getObjectId());
                holder.setNote(analogs_obj.getString("note"));
                holder.setOrigArticle(analogs_obj.getString("original_article"));
                holder.setApproved(analogs_obj.getInt("approved"));
                holder.setAnalogObjectId(analog_article.getObjectId());
                holder.setArticle(analog_article.getString("article"));
                holder.setArticleTitle(article_title);


            } catch (Exception e){
                continue;
            }
            analogs_list.add(holder);
        }
    }


    /**
     * Non-static inner class, so each instance needs an enclosing AnalogsParser, which parseData
     * supplies as this. parseData fills only the object ids, note, original article, approved
     * value, article and title; description, price, site, add_info, addresses and biz_id stay
     * null, and approved stays 0 unless set.
     */
    public class AnalogsListHolder {
        private String objectId;
        public String analog_object_id;
        public String biz_id;
        public String description;
        public String note;
        public String price;
        public String article_title;
        public String article;
        public JSONArray addresses;
        public String site;
        public String add_info;
        private String origArticle;
        private int approved = 0;

        public String getOrigArticle() {
            return origArticle;
        }

        public String getArticle() {
            return article;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getSite() {
            return site;
        }

        public String getAddInfo() {
            return add_info;
        }

        public JSONArray getAddresses() {
            return addresses;
        }

        public String getArticleTitle() {
            return article_title;
        }



        public void setAnalogObjectId(String analog_object_id) {
            this.analog_object_id = analog_object_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setAddresses(JSONArray addresses) {
            this.addresses = addresses;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setAddInfo(String add_info) {
            this.add_info = add_info;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public void setArticleTitle(String article_title) {
            this.article_title = article_title;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNote() {
            return note;
        }

        public int getApproved() {
            return approved;
        }

        public void setApproved(int approved) {
            this.approved = approved;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setOrigArticle(String origArticle) {
            this.origArticle = origArticle;
        }
    }

    public static String getArticle_title() {
        return article_title;
    }

    public static ArrayList<AnalogsListHolder> getAnalogs_list() {
        return analogs_list;
    }


}
