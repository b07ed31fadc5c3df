/*
 * Parses a blog-info XML response into an immutable BlogInfo that holds the id, objtype and
 * rtncode texts and one Entry per entry element. load walks the children of the element the parser
 * sits on. It reads the known text children, hands each entry element to Entry.load and skips the
 * rest, then returns at the first END_TAG it meets, which closes that element. getMessage and
 * getUrl expose only the first entry.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ものがたりコレクション ブログ情報
 * /{imacolle)/bloginfo.nhn?objtype=blog
 */
public class BlogInfo {

    public final String id;

    public final String objtype;

    public final String rtncode;

    /**
     * Never null when built by load, which starts from an empty list, so the accessors below only
     * need the isEmpty check.
     */
    public final List<Entry> entries;

    public BlogInfo(String id, String objtype, String rtncode, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.rtncode = rtncode;
        this.entries = entries;
    }

    public String getMessage() {
        // Null when there are no entries; otherwise the first entry's formatted message, and later
        // entries are ignored.
        return entries.isEmpty() ? null : entries.get(0).getMessage();
    }

    public String getUrl() {
        return entries.isEmpty() ? null : entries.get(0).url;
    }

    public static BlogInfo load(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A null parser, as produced for a failed request, yields null rather than an exception.
        if (parser == null)
            return null;

        String id = null;
        String objtype = null;
        String rtncode = null;
        List<Entry> entries = new ArrayList<Entry>();

        // Each branch below must consume its whole child element, so that the END_TAG seen here is
        // the one closing the current element and not a child's.
        while (true) {
            switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals("id")) {
                        id = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("objtype")) {
                        objtype = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("rtncode")) {
                        rtncode = XmlPullParserUtils.nextTrimText(parser);
                    } else if (name.equals("entry")) {
                        entries.add(Entry.load(parser));
                    } else {
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    return new BlogInfo(id, objtype, rtncode, entries);
                }
            }
        }
    }

    public static class Entry {
        public final String title;

        public final String url;

        public final String opendt;

        public Entry(String title, String url, String opendt) {
            this.title = title;
            this.url = url;
            this.opendt = opendt;
        }

        public String getMessage() {
            // Plain concatenation, so title "T" and opendt "D" give "[NEWS]T(D)", and a missing
            // field shows as the text "null".
            return "[NEWS]" + title + "(" + opendt + ")";
        }

        /**
         * Called with the parser on an entry start tag; unlike the other entry parsers it reads no
         * id attribute, and it returns at that entry's end tag.
         */
        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            String title = null;
            String url = null;
            String opendt = null;
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if (name.equals("title")) {
                            title = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("url")) {
                            url = XmlPullParserUtils.nextTrimText(parser);
                        } else if (name.equals("opendt")) {
                            opendt = XmlPullParserUtils.nextTrimText(parser);
                        } else {
                            XmlPullParserUtils.skipElementNode(parser);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        return new Entry(title, url, opendt);
                    }
                }
            }
        }
    }
}
