/*
 * Seeds the local Parse Server with one connected set of records and keeps the object ids the
 * tests need in static fields. Records are created in dependency order, since each pointer needs
 * the id of a record made before it. Calling seed again creates new records and overwrites the
 * fields.
 */
package com.lorvoto.DriverHelp;

import static com.lorvoto.DriverHelp.ParseBackend.create;
import static com.lorvoto.DriverHelp.ParseBackend.pointer;

/**
 * A small car and catalogue on the local Parse Server: the mark Toyota with its picture, its
 * models Camry and Corolla, Camry's parts, a sub-model with manuals, an analog, a shop and the
 * donation items.
 */
public final class DemoData {
    /**
     * Object ids from the latest seed, except pads, which holds the brake pads' article number
     * that analogs and shops refer to.
     */
    public static String toyota, camry, corolla, pads, analogPair, shop;

    private DemoData() {
    }

    public static void seed() throws Exception {
        toyota = create("Marks", "{\"title\":\"Toyota\",\"image\":"
                + ParseBackend.file("toyota.png", png(), "image/png") + "}");
        camry = create("Models", "{\"title\":\"Camry\",\"mark_id\":" + pointer("Marks", toyota) + "}");
        corolla = create("Models", "{\"title\":\"Corolla\",\"mark_id\":" + pointer("Marks", toyota) + "}");
        // The front pads take their title through a pointer to this Titles row, which also stores
        // a lowercase copy, instead of an inline title like the other parts.
        String padsTitle = create("Titles", "{\"title\":\"Колодки тормозные\",\"title_lowercase\":\"колодки тормозные\"}");
        pads = "04465-33450";
        create("Toyota", "{\"article\":\"" + pads + "\",\"title_id\":" + pointer("Titles", padsTitle)
                + ",\"note\":\"передние\",\"model_object_id\":" + pointer("Models", camry) + "}");
        create("Toyota", "{\"article\":\"04466-33180\",\"title\":\"Колодки задние\",\"model_object_id\":"
                + pointer("Models", camry) + "}");
        create("Toyota", "{\"article\":\"90915-YZZE1\",\"title\":\"Фильтр масляный\",\"model_object_id\":"
                + pointer("Models", camry) + "}");
        // This filter belongs to the second model, so searches within the first model must not
        // show it.
        create("Toyota", "{\"article\":\"17801-0H050\",\"title\":\"Фильтр воздушный\",\"model_object_id\":"
                + pointer("Models", corolla) + "}");
        // The first model's only sub-model. Its CarInfo row carries a manual URL on the local
        // server but no repair manual.
        String sub = create("Models_Sub", "{\"title\":\"Camry XV50\",\"model_id\":" + pointer("Models", camry) + "}");
        create("CarInfo", "{\"id_model_sub\":" + pointer("Models_Sub", sub)
                + ",\"url_manual\":\"http://127.0.0.1:1337/manuals/camry.pdf\"}");
        String analog = create("Analogs", "{\"article\":\"GDB3459\"}");
        // Analog pairs and shop offers point at the pads by article text, not by object id.
        analogPair = create("OrigAndAnalog", "{\"original_article\":\"" + pads + "\",\"analog_article\":"
                + pointer("Analogs", analog) + ",\"note\":\"TRW\",\"approved\":2}");
        shop = create("Biz", "{\"title\":\"Автомир\",\"description\":\"Запчасти для японских машин\","
                + "\"site\":\"http://automir.example\",\"additional_info\":\"Пн-Сб 9-19\"}");
        create("BizAndArticle", "{\"article\":\"" + pads + "\",\"price\":\"1250\",\"biz\":" + pointer("Biz", shop) + "}");
        create("Addresses", "{\"biz_id\":" + pointer("Biz", shop)
                + ",\"location\":{\"__type\":\"GeoPoint\",\"latitude\":50.45,\"longitude\":30.52}}");
        // Two purchase items whose ids match the products that DonateTest's store prices.
        create("PurchaseItems", "{\"item_id\":\"donate_small\",\"title\":\"Кофе\"}");
        create("PurchaseItems", "{\"item_id\":\"donate_big\",\"title\":\"Обед\"}");
    }

    /** A 2x2 red PNG, the mark's picture. */
    static byte[] png() {
        // Decodes the inline Base64 text on each call.
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4XmO4rK8PRAwQCgAj+gTFsVJaTwAAAABJRU5ErkJggg==");
    }
}
