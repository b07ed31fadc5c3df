/*
 * Parses a game-list XML response into a GameList with id, objtype and version texts and one Entry
 * per entry element. load reads the header texts with nextText, hands each entry element to
 * Entry.load and skips other children. It returns at the closing tag of the element it began in.
 * Each Entry carries service names, URLs and display flags as raw strings and is Serializable. Its
 * rta value is reachable only through getRTA.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ゲームリスト
 * /api/gamelist.nhn?mic=a&type=
 */
public class GameList {

    public final String id;

    public final String objtype;

    public final String version;

    /**
     * Never null after load, which starts from an empty list.
     */
    public final List<Entry> entries;

    public GameList(String id, String objtype, String version, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.version = version;
        this.entries = entries;
    }

    public static GameList load(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A null parser, as produced for a failed request, yields null.
        if (parser == null)
            return null;

        String id = null;
        String objtype = null;
        String version = null;
        List<Entry> entries = new ArrayList<Entry>();

        while (true) {
            switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals("id")) {
                        // The header fields use nextText, while every Entry field uses
                        // nextTrimText.
                        id = XmlPullParserUtils.nextText(parser);
                    } else if (name.equals("objtype")) {
                        objtype = XmlPullParserUtils.nextText(parser);
                    } else if (name.equals("version")) {
                        version = XmlPullParserUtils.nextText(parser);
                    } else if (name.equals("entry")) {
                        // Entries are appended in document order, so the list follows the order
                        // the server sent.
                        entries.add(Entry.load(parser));
                    } else {
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    return new GameList(id, objtype, version, entries);
                }
            }
        }
    }

    public static class Entry implements Serializable {

        /**
         * Fixed, so Java serialization does not derive a version from the class's shape, which
         * would change with any edit to the fields.
         */
        private static final long serialVersionUID = 4540156733997186903L;

        public final String id;

        public final String svcid;

        public final String svcname;

        public final String maintenance;

        public final String imageurl;

        public final String svctext;

        public final String iconurl;

        public final String gametype;

        public final String rtaview;

        /**
         * Private, so callers see it only through getRTA, which applies the rtaview flag.
         */
        private final String rta;

        public final String genre;

        public final String svcurl;

        public final String starturl;

        public final String storeurl;

        public Entry(String id, String svcid, String svcname, String maintenance, String imageurl, String svctext,
                String iconurl, String gametype, String rtaview, String rta, String genre, String svcurl,
                String starturl, String storeurl) {
            this.id = id;
            this.svcid = svcid;
            this.svcname = svcname;
            this.maintenance = maintenance;
            this.imageurl = imageurl;
            this.svctext = svctext;
            this.iconurl = iconurl;
            this.gametype = gametype;
            this.rtaview = rtaview;
            this.rta = rta;
            this.genre = genre;
            this.svcurl = svcurl;
            this.starturl = starturl;
            this.storeurl = storeurl;
        }

        public String getRTA() {
            // Returns rta only when rtaview is exactly "Y" and rta is not "0". ("Y","12") gives
            // "12", ("Y","0") gives null, ("N","12") gives null, and a null rtaview gives null.
            return "Y".equals(rtaview) ? ("0".equals(rta) ? null : rta) : null;
        }

        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            // Taken from the entry start tag before the parser advances, because attributes are
            // readable only on a START_TAG event.
            String id = parser.getAttributeValue(null, "id");

            String svcid = null;
            String svcname = null;
            String maintenance = null;
            String imageurl = null;
            String svctext = null;
            String iconurl = null;
            String gametype = null;
            String rtaview = null;
            String rta = null;
            String genre = null;
            String svcurl = null;
            String starturl = null;
            String storeurl = null;

            // Returns at the first END_TAG, so each branch must consume its whole child element;
            // unlisted children, including nested ones, go through skipElementNode.
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("svcid")) {
                            svcid = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("svcname")) {
                            svcname = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("maintenance")) {
                            maintenance = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("imageurl")) {
                            imageurl = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("svctext")) {
                            svctext = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("iconurl")) {
                            iconurl = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("gametype")) {
                            gametype = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("rtaview")) {
                            rtaview = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("rta")) {
                            rta = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("genre")) {
                            genre = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("svcurl")) {
                            svcurl = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("starturl")) {
                            starturl = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("storeurl")) {
                            storeurl = XmlPullParserUtils.nextTrimText(parser);
                        } else {
                            XmlPullParserUtils.skipElementNode(parser);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // Children absent from the XML stay null in the built entry.
                        return new Entry(id, svcid, svcname, maintenance, imageurl, svctext, iconurl, gametype, rtaview,
                                rta, genre, svcurl, starturl, storeurl);
                    }
                }
            }
        }
    }
}
