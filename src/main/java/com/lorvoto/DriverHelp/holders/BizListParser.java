/*
 * Turns Parse join records, each pointing at a business through its biz field, into BizListHolder
 * rows, and keeps the article title and article they were fetched for. The rows live in a static
 * list while the title and article belong to the lazily created singleton, so callers should read
 * both through getInstance. Each parseData call replaces the previous results.
 */
package com.lorvoto.DriverHelp.holders;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BizListParser {
    private static BizListParser bizListParser = null;
    /**
     * Static, so it is shared across instances; parseData swaps in a new list on each call.
     */
    private static ArrayList<BizListHolder> biz_list;
    private String article_title;
    private String article;

    public static BizListParser getInstance() {
        if (bizListParser == null) {
            bizListParser = new BizListParser();

        }
        return bizListParser;
    }


    /**
     * Reads title, description, site, additional_info and object id from the pointed-to biz
     * object, but price from the join record itself. There is no per-row catch: a record without a
     * biz pointer throws at getString and stops the loop, leaving biz_list with only the rows
     * built before it.
     */
    public void parseData(String article_title, String article, List<ParseObject> _biz_list) {
        this.article_title = article_title;
        this.article = article;

        biz_list = new ArrayList<>();

        for (ParseObject biz_obj : _biz_list) {

            ParseObject biz = biz_obj.getParseObject("biz");

            String title = biz.getString("title");
            String description = biz.getString("description");
            String price = biz_obj.getString("price");
            String site = biz.getString("site");
            String add_info = biz.getString("additional_info");

            BizListHolder holder = new BizListHolder();
            holder.setObjectId(biz.getObjectId());
            holder.setTitle(title);
            holder.setDescription(description);
            holder.setPrice(price);
            holder.setSite(site);
            holder.setAddInfo(add_info);
            biz_list.add(holder);
        }
    }

    public ArrayList<BizListHolder> getBiz_list() {
        return biz_list;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle() {
        return article;
    }

    /**
     * parseData does not set article, article_title, addresses or biz_id on rows, so the article
     * context is read from the parser's own getters.
     */
    public class BizListHolder {

        public String object_id;
        public String biz_id;
        public String title;
        public String description;
        public String price;
        public String article_title;
        public String article;
        public JSONArray addresses;
        public String site;
        public String add_info;

        public String getArticle() {
            return article;
        }

        public String getObjectId() {
            return object_id;
        }

        public String getTitle() {
            return title;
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

        public void setObjectId(String object_id) {
            this.object_id = object_id;
        }

        public void setTitle(String title) {
            this.title = title;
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

    }
}
