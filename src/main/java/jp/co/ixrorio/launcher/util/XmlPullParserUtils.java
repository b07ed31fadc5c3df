/*
 * Helpers for walking an XmlPullParser: next turns an early end of document into an exception, and
 * nextText, nextTrimText and skipElementNode build on it to consume one whole element. The element
 * helpers expect the parser to sit on a START_TAG and leave it on the matching END_TAG. A
 * truncated document therefore throws instead of looping.
 */
package jp.co.ixrorio.launcher.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserUtils {

    /**
     * 次のイベントへ進めます. 文書の終わりに達した場合は例外を投げます.
     */
    public static int next(XmlPullParser parser) throws XmlPullParserException, IOException {
        final int event = parser.next();
        if (XmlPullParser.END_DOCUMENT == event) {
            throw new XmlPullParserException("unexpected end of document");
        }
        return event;
    }

    /**
     * START_TAG にある要素のテキストを読み、対応する END_TAG まで進めます.
     * 子要素のテキストも含みます.
     */
    public static String nextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        final StringBuilder sb = new StringBuilder();
        // depth counts the open elements, starting at 1 for the current START_TAG; for
        // <a>x<b>y</b>z</a> it goes 1, 2, 1, 0 and collects "xyz".
        int depth = 1;
        while (0 < depth) {
            switch (next(parser)) {
            case XmlPullParser.START_TAG:
                depth++;
                break;
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.TEXT:
                sb.append(parser.getText());
                break;
            }
        }
        return sb.toString();
    }

    /**
     * nextText の前後の空白を除いたものを返します.
     */
    public static String nextTrimText(XmlPullParser parser) throws XmlPullParserException, IOException {
        return nextText(parser).trim();
    }

    /**
     * START_TAG にある要素を子要素ごと読み飛ばします.
     */
    public static void skipElementNode(XmlPullParser parser) throws XmlPullParserException, IOException {
        nextText(parser);
    }
}
