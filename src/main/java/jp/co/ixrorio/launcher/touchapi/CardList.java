/*
 * Parses a card-list XML response into a CardList whose entries each describe a card with a
 * location, an image and mission text. The outer load collects the id and objtype texts, delegates
 * every entry element to Entry.load and skips unknown children. It returns at the closing tag of
 * the element it started in. Entry keeps all values as the raw strings from the XML and converts
 * latitude and longitude only when its getters are called.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ものがたりコレクション カード一覧
 * /{imacolle)/getcardlist.nhn?objtype=mapCard
 */
public class CardList {

    public final String id;

    public final String objtype;

    /**
     * Never null after load, which starts from an empty list; a response with no entry elements
     * gives an empty list.
     */
    public final List<Entry> entries;

    public CardList(String id, String objtype, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.entries = entries;
    }

    public static CardList load(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser == null)
            return null;

        String id = null;
        String objtype = null;
        List<Entry> entries = new ArrayList<Entry>();

        while (true) {
            switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals("id")) {
                        id = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("objtype")) {
                        objtype = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("entry")) {
                        entries.add(Entry.load(parser));
                    } else {
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    return new CardList(id, objtype, entries);
                }
            }
        }
    }

    public static class Entry {
        public final String id;

        public final String foldercode;

        public final String cardcode;

        public final String cardname;

        public final String imgurl;

        public final String isget;

        public final String lat;

        public final String lon;

        public final String missiontext;

        public Entry(String id, String foldercode, String cardcode, String cardname, String imgurl, String isget,
                String lat, String lon, String missiontext) {
            this.id = id;
            this.foldercode = foldercode;
            this.cardcode = cardcode;
            this.cardname = cardname;
            this.imgurl = imgurl;
            this.isget = isget;
            this.lat = lat;
            this.lon = lon;
            this.missiontext = missiontext;
        }

        /**
         * Parses on every call; a null lat throws NullPointerException and non-numeric text throws
         * NumberFormatException.
         */
        public double getLat() {
            return Double.parseDouble(lat);
        }

        public double getLon() {
            return Double.parseDouble(lon);
        }

        public int getLatE6() {
            // Scales degrees to integer microdegrees, truncating toward zero: lat "35.5" gives
            // 35500000.
            return (int) (getLat() * 1E6);
        }

        public int getLonE6() {
            return (int) (getLon() * 1E6);
        }

        public boolean isAvailable() {
            // True only for the exact text "1"; null, "0" or any other value means false.
            return (isget == null) ? false : "1".equals(isget);
        }

        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            // Read first, while the parser still sits on the entry start tag, since attributes are
            // only available on a START_TAG event; null if the attribute is absent.
            String id = parser.getAttributeValue(null, "id");

            String foldercode = null;
            String cardcode = null;
            String cardname = null;
            String imgurl = null;
            String isget = null;
            String lat = null;
            String lon = null;
            String missiontext = null;

            // Non-greedy, so each bracketed tag is removed on its own: "go<br/>now" becomes
            // "gonow". DOTALL lets a tag that spans a line break match too.
            Pattern tagPattern = Pattern.compile("<.+?>", Pattern.DOTALL);
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("foldercode")) {
                            foldercode = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("cardcode")) {
                            cardcode = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("cardname")) {
                            cardname = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("imgurl")) {
                            imgurl = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("isget")) {
                            isget = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("lat")) {
                            lat = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("lon")) {
                            lon = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("missiontext")) {
                            missiontext = XmlPullParserUtils.nextTrimText(parser);
                            // Strips markup so that only the mission's plain text is kept.
                            missiontext = tagPattern.matcher(missiontext).replaceAll("");
                        } else {
                            XmlPullParserUtils.skipElementNode(parser);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // Any child absent from the XML stays null in the built entry.
                        return new Entry(id, foldercode, cardcode, cardname, imgurl, isget, lat, lon, missiontext);
                    }
                }
            }
        }
    }
}
