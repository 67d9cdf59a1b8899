package sama.framework.parser;

/**
 * The parser a ViewNode is built from (ViewNode.init(parser, data)).
 */
public class NodeParser {
}
