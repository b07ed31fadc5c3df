/*
 * Parses a logout XML response into a Logout that holds the id and objtype texts and a list of
 * entries, each made of an id attribute and a param1 text. Both load methods skip unknown children
 * and return at the first END_TAG they meet, which closes the element they began in.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Logout {

    public final String id;

    public final String objtype;

    /**
     * Never null after load, which starts from an empty list.
     */
    public final List<Entry> entries;

    public Logout(String id, String objtype, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.entries = entries;
    }

    public static Logout load(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A null parser, as produced for a failed request, yields null.
        if (parser == null)
            return null;

        String id = null;
        String objtype = null;
        List<Entry> entries = new ArrayList<Entry>();

        while (true) {
            // Each branch must consume its whole child element, so that this END_TAG is the close
            // of the current element.
            switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals("id")) {
                        id = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("objtype")) {
                        objtype = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("entry")) {
                        // Called while the parser is still on the entry start tag, which
                        // Entry.load needs in order to read the id attribute.
                        entries.add(Entry.load(parser));
                    } else {
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    return new Logout(id, objtype, entries);
                }
            }
        }
    }

    public static class Entry {
        public final String id;

        public final String param1;

        public Entry(String id, String param1) {
            this.id = id;
            this.param1 = param1;
        }

        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            // Read before advancing, because attributes are available only while the parser is on
            // the START_TAG.
            String id = parser.getAttributeValue(null, "id");

            String param1 = null;
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("param1")) {
                            param1 = XmlPullParserUtils.nextTrimText(parser);
                        } else {
                            XmlPullParserUtils.skipElementNode(parser);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // param1 stays null if the entry had no such child.
                        return new Entry(id, param1);
                    }
                }
            }
        }
    }
}
