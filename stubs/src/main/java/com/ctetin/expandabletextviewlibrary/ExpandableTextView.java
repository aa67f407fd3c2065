// Stand-in for com.ctetin.expandabletextviewlibrary.ExpandableTextView: a TextView that shows its
// content collapsed to 4 lines and expands or collapses on a click. Web links and @mentions in
// the content are clickable and reported to the link listener (c.a(type, content, self)).
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collapses to four lines, and a click anywhere on the view toggles between that and all lines.
 * This stub draws no expand or collapse label, unlike the library, which adds a clickable one to
 * the text.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：,，]+");
    private c linkClickListener;
    private boolean expanded;

    public interface c {
        void a(LinkType type, String content, String selfContent);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    public void setLinkClickListener(c listener) {
        linkClickListener = listener;
    }

    public void setContent(String content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        addLinks(text, Patterns.WEB_URL.matcher(text), LinkType.LINK_TYPE);
        addLinks(text, MENTION.matcher(text), LinkType.MENTION_TYPE);
        setText(text);
    }

    private void addLinks(SpannableString text, Matcher matcher, final LinkType type) {
        while (matcher.find()) {
            final String link = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkClickListener != null) {
                        linkClickListener.a(type, link, link);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
