package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Auto login response.
 */
public class AutoLogin {

    /**
     * One login entry. param1 is exposed as the credential and param2 as the member ID.
     */
    public static class Entry {
        public final String id;
        public final String param1;
        public final String param2;

        public Entry(String id, String param1, String param2) {
            this.id = id;
            this.param1 = param1;
            this.param2 = param2;
        }

        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            // The id attribute must be read now, while the parser is still on the entry's start
            // tag.
            String id = parser.getAttributeValue(null, "id");
            String param1 = null;
            String param2 = null;
            // Stops at the first END_TAG, which is the entry's own end, given each child is
            // consumed through its end tag.
            loop:
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    if (nodeName.equals("param1")) {
                        param1 = XmlPullParserUtils.nextTrimText(parser);
                    } else if (nodeName.equals("param2")) {
                        param2 = XmlPullParserUtils.nextTrimText(parser);
                    } else {
                        // Children other than param1 and param2 are skipped together with their
                        // content.
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break loop;
                }
            }
            return new Entry(id, param1, param2);
        }
    }

    /** ID */
    public final String id;
    /** objtype */
    public final String objtype;
    /**
     * Never null from load(). The getters guard anyway, because the constructor accepts null.
     */
    public final List<Entry> entries;

    /**
     * @param id ID
     * @param objtype objtype
     * @param entries entries
     */
    public AutoLogin(String id, String objtype, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.entries = entries;
    }

    /**
     * @return {@code true} if the first entry carries both a credential and a member ID
     */
    public boolean isAuthenticated() {
        // Only the first entry decides, and an empty list means not authenticated.
        if (entries == null || entries.isEmpty()) {
            return false;
        }
        Entry e = entries.get(0);
        // Only null is checked, so present but empty values still count as authenticated.
        return e.param1 != null && e.param2 != null;
    }

    /**
     * @return the credential of the first entry, or {@code null} if there is none
     */
    public String getCredential() {
        return entries == null || entries.isEmpty() ? null : entries.get(0).param1;
    }

    /**
     * @return the member ID of the first entry, or {@code null} if there is none
     */
    public String getMemberID() {
        return entries == null || entries.isEmpty() ? null : entries.get(0).param2;
    }

    /**
     * Parses an {@code AutoLogin}.
     * @param parser parser positioned on the element
     * @return the parsed AutoLogin, or {@code null} if parser is {@code null}
     * @throws org.xmlpull.v1.XmlPullParserException
     * @throws java.io.IOException
     */
    public static AutoLogin load(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A null parser returns null rather than throwing.
        if (parser == null) {
            return null;
        }
        String id = null;
        String objtype = null;
        // Entries keep document order. The first one drives isAuthenticated and the getters.
        List<Entry> entries = new ArrayList<Entry>();
        loop:
        while (true) {
            switch (XmlPullParserUtils.next(parser)) {
            case XmlPullParser.START_TAG:
                String nodeName = parser.getName();
                if (nodeName.equals("id")) {
                    id = XmlPullParserUtils.nextTrimText(parser);
                } else if (nodeName.equals("objtype")) {
                    objtype = XmlPullParserUtils.nextTrimText(parser);
                } else if (nodeName.equals("entry")) {
                    entries.add(Entry.load(parser));
                } else {
                    XmlPullParserUtils.skipElementNode(parser);
                }
                break;
            case XmlPullParser.END_TAG:
                break loop;
            }
        }
        return new AutoLogin(id, objtype, entries);
    }
}
