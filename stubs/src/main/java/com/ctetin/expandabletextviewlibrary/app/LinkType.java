// Stand-in for ExpandableTextView's com.ctetin.expandabletextviewlibrary.app.LinkType (the kind
// of link clicked).
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE, MENTION_TYPE, SELF
}
