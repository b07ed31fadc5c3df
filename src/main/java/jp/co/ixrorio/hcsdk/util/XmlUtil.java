package jp.co.ixrorio.hcsdk.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * XMLユーティリティ
 */
public class XmlUtil {
	
	/**
	 * DocumentBuilder is not thread-safe, so this object should be used from one thread at a time.
	 */
	private final DocumentBuilder builder;
	
	public XmlUtil() throws ParserConfigurationException {
		this.builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}
	
	/**
	 * XMLからDocumentを取得します。
	 * 
	 * @param input XML
	 * @return Documentを取得します。
	 */
    public Document getDocument(byte[] input) throws SAXException, IOException {
    	return getDocument(input, 0, input.length);
    }
    
    /**
     * XMLからDocumentを取得します。
     * 
     * @param input XML
     * @param offset 取得開始位置
     * @param length 取得する長さ
     * @return Documentを取得します。
     */
    public Document getDocument(byte[] input, int offset, int length) throws SAXException, IOException {
    	return getDocument(new ByteArrayInputStream(input, offset, length));
    }
    
    /**
     * XMLからDocumentを取得します。
     * 
     * @param xml ストリームより供給されるXML
     * @return Documentを取得します。
     */
    public Document getDocument(InputStream xml) throws SAXException, IOException {
    	return this.builder.parse(xml);
    }

    /**
     * XMLより、指定した階層のノードの値を取得します。<br>
     * aryは階層を表す。
     * 
     * @param defaultValue 値が存在しないときのデフォルト値
     * @param xml XML Document
     * @param ary 取得する階層
     * @return 取得できないとき、defaultValueを、取得できたときは取ったテキストを返します。
     */
    public static String getString(String defaultValue, Document xml, String... ary) {
    	if (xml == null) {
    		return defaultValue;
    	}
    	// Paths start at the root element, so ary[0] must be the root's own name.
    	return getString(defaultValue, xml.getDocumentElement(), ary);
    }
    
    /**
     * XMLより、指定した階層のノードの値を取得します。<br>
     * aryは階層を表す。
     * 
     * @param defaultValue 値が存在しないときのデフォルト値
     * @param node Node
     * @param ary 取得する階層
     * @return 取得できないとき、defaultValueを、取得できたときは取ったテキストを返します。
     */
    public static String getString(String defaultValue, Node node, String... ary) {
    	if (node == null) {
    		return defaultValue;
    	}
    	
    	final Node target = find(node, ary);
    	if (target != null) {
    		// In DOM an element's node value is null, so a path ending at an element yields
    		// defaultValue; it has to end at a node with a value, such as "#text", the name DOM
    		// gives text nodes.
    		final String nodeValue = target.getNodeValue();
    		if (nodeValue != null) {
    			return nodeValue;
    		}
    	}
    	
    	return defaultValue;
    	
    }

    /**
     * XMLより、指定した階層のノードの値をIntで取得します。<br>
     * aryは階層を表す。
     * 
     * @param defaultValue 値が存在しないときのデフォルト値
     * @param xml XML Document
     * @param ary 取得する階層
     * @return 取得できないとき、defaultValueを、取得できたときはIntの結果を返します。
     */
    public static int getInt(int defaultValue, Document xml, String... ary) {
    	if (xml == null) {
    		return defaultValue;
    	}
    	return getInt(defaultValue, xml.getDocumentElement(), ary);
    }
    
    /**
     * XMLより、指定した階層のノードの値をIntで取得します。<br>
     * aryは階層を表す。
     * 
     * @param defaultValue 値が存在しないときのデフォルト値
     * @param node Node
     * @param ary 取得する階層
     * @return 取得できないとき、defaultValueを、取得できたときはIntの結果を返します。
     */
    public static int getInt(int defaultValue, Node node, String... ary) {
    	// Missing and non-numeric values both fall back to defaultValue, e.g. "42" gives 42, while
    	// "4.2" or " 42" gives defaultValue.
    	final String value = getString(null, node, ary);
		try {
			if (value != null) {
				defaultValue = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			// 失敗時は無視します。default値が返ります。
		}
    	
    	return defaultValue;
    }
    
    /**
     * XMLのDocumentから指定した階層をたどってNodeを返します。
     * Documentは、要素名がarrayとして渡される必要があります。
     * 
     * @param array 要素名の階層
     * @param doc DocumentBuilderから取得したもの
     */
    public static Node find(Document doc, String... array) {
        
        if (doc == null) {
            // Unlike getString, a null document is rejected rather than defaulted.
            throw new IllegalArgumentException("xml");
        }
        
        return find(doc.getDocumentElement(), array);
    }
    
    /**
     * ノードから指定した子Nodeを取ります
     * 
     * @param node Node
     * @param array Nodeの階層
     * @return Nodeが取得できるならば、それを返します。
     */
    public static Node find(Node node, String... array) {
    	if (node == null) {
    		throw new IllegalArgumentException("node");
    	}
    	
    	if (array == null || array.length == 0) {
    		// An empty path has nothing to match, so it is rejected here rather than reaching
    		// array[pos] below.
    		throw new IllegalArgumentException("path");
    	}
    	
    	return find(node, 0, array);
    }
    
    /**
     * NodeのXMLより指定した階層の子ノードを取得します。
     * 
     * @param xml 対象
     * @param pos 階層
     * @param array Nodeの階層
     * @return Node
     */
    private static Node find(Node xml, int pos, String[] array) {
    	Node result;
    	final String targetName = xml.getNodeName();
    	// The node's own name must equal array[pos] exactly before any of its children are
    	// searched.
    	if (!targetName.equals(array[pos])) {
    		result = null;
    	}
    	else if (++pos == array.length) {
    		result = xml;
    	}
    	else {
    		result = null;
    		Node child = xml.getFirstChild();
            while (child != null) {
            	// Depth-first in document order; the first full match is returned and later
            	// siblings with the same name are ignored.
            	if ((result = find(child, pos, array)) != null) {
                    break;
                }
                child = child.getNextSibling();
            }
    	}
    	
    	return result;
    }
    
    /**
     * Documentから指定された名前に一致するNodeをすべて取得します。
     * 
     * @param doc Documentのルート
     * @param array 要素名の階層。最後の一つが取得するノードの名前になる
     * @return 一致したNodeのリスト
     */
    public static List<Node> findList(Document doc, String... array) {
        
        if (doc == null) {
            throw new IllegalArgumentException("xml");
        }
        
        return findList(doc.getDocumentElement(), array);
    }
    
    /**
     * Nodeから指定された名前に一致するNodeをすべて取得します。
     * 
     * @param node Node
     * @param array 要素名の階層。最後の一つが取得するノードの名前になる
     * @return 一致したNodeのリスト
     */
    public static List<Node> findList(Node node, String... array) {
    	if (node == null) {
    		throw new IllegalArgumentException("node");
    	}
    	
    	// An empty array passes this check and then throws ArrayIndexOutOfBoundsException at
    	// array[0].
    	if (array == null) {
    		throw new IllegalArgumentException("path");
    	}
    	
    	return findList(node, 0, array, new ArrayList<Node>());
    }
    
    /**
     * Nodeから指定された名前に一致するNodeをすべて取得します。
     * 
     * @param node Node
     * @param pos 階層
     * @param array 要素名の階層。最後の一つが取得するノードの名前になる
     * @param list 取得したNodeを格納するリスト
     * @return 一致したNodeのリスト
     */
    private static List<Node> findList(Node node, int pos, String[] array, List<Node> list) {
    	// Every matching branch is followed, so all nodes at the full path are collected in
    	// document order, e.g. root, item, #text over two item elements yields both texts.
    	if (node.getNodeName().equals(array[pos])) {
    		if (++pos == array.length) {
    			// The same list is filled in place and returned at every level.
    			list.add(node);
    		} else {
    			try {
    				Node child = node.getFirstChild();
    				while (child != null) {
    					findList(child, pos, array, list);
    					child = child.getNextSibling();
    				}
    			} catch (IndexOutOfBoundsException e) {
    				// 無視します
    			}
    		}
    	}
    	
		return list;
    }
}
