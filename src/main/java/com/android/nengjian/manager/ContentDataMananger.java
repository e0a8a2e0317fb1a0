/*
 * Turns an article's HTML body into a full page for display. The body is first wrapped in a fixed
 * style block and content div, then put at the %@ marker of an HTML template whose {$defaultCss}
 * slot holds a stylesheet asset with its font, colour and size tokens filled in. Image URLs in the
 * body are pointed at cached local files when those exist, or at a loading picture otherwise, and
 * the URLs still pending are listed in the result map. The filled template is built once and kept
 * in newHtml, so font changes only show after clearNewHtml. Full-width characters in the finished
 * page are folded to half-width ASCII.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.nengjian.bean.DisposeDataResult;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InformationMediaBean;
import com.android.nengjian.bean.ThinkTank;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章处理
 *
 */
public class ContentDataMananger {


    /**
     * Asset image put in place of every image whose cached file is not on disk yet.
     */
    public  static final String DEFAULT_PIC = "file:///android_asset/article_html_content_loading.png";

    /**
     * Raw page template read from assets in the constructor; its {$defaultCss} and %@ markers are
     * where the stylesheet and the article body go.
     */
    private String html ;

    /**
     * Raw stylesheet asset; its {$fontName}, {$fontNameBold}, {$fontColor} and {$fontSize} tokens
     * are filled in by htmlTemplate.
     */
    private String css ;

    // 字体
    private String fontName = "file:///android_asset/fonts/NotoSansHans-Light.otf";
    private String fontNameBold = "file:///android_asset/fonts/NotoSansHans-Regular.otf";
    private String fontColor = "#333333";
    /**
     * CSS length string with a px suffix, e.g. a size of 16 is kept as "16px".
     */
    private String fontSize = null;

    /**
     * Filled template cached across articles; while null or empty it is rebuilt from the current
     * font fields on the next conversion.
     */
    private String newHtml = null;

    public ContentDataMananger(Context context){
        html = FileHandler.getAssetString(context, "nj_template.html");
        css = FileHandler.getAssetString(context, "nj.css");

        // The stored preference gets a px suffix so it can go straight into the CSS.
        fontSize = PreferencesUtils.getFontBean(context).font_size+"px";// 字的大小

        fontColor = setFontColor(context);
    }

    /**
     * 设置字体大小
     *
     *
     */
    public void setFontSize(int size) {
        // Only changes the field; a page already cached in newHtml keeps the old size until
        // clearNewHtml is called.
        fontSize = size + "px";
    }

    public String setFontColor(Context context){
        fontColor = "#333333";
        return fontColor;

    }

    // 清空新的html
    public void clearNewHtml() {
        // Forces the next handlerArticleBeanFrom call to rebuild the template from the current
        // font fields.
        newHtml = null;
    }


    public String getMd5Url(String url){
        return  ConstantUtils.getMD5(url);
    }

    /**
     *
     *
     *  全能的文章转换实体
     *
     * @param context
     * @param bean
     * @param isNight
     * @return
     */
    public DisposeDataResult handlerArticleBeanFrom1(Context context, InforArticleBean.InforArticleSubBean bean, boolean isNight) {
        // Stays null when the bean or its content is missing, so callers get null rather than an
        // empty result.
        DisposeDataResult reuslt = null;
        if ((bean != null) && !TextUtils.isEmpty(bean.getContent())) {
            String data = bean.getContent();
            data = convertZakerContent(data);
            reuslt = new DisposeDataResult();
            reuslt.map = new HashMap<String, String>();
            // Built on first use and reused for every later article.
            if (TextUtils.isEmpty(newHtml)) {
                // 这个部分只执行一次
                newHtml = htmlTemplate(html, css, fontName, fontNameBold,
                        fontColor, fontSize);
            }

            // Zaker内容

            int size = bean.getMedia() == null ? 0 : bean.getMedia().size();

            // i is the position in the media list, so keys read id_image_0, id_image_1 and so on,
            // with gaps where entries with empty URLs are skipped.
            for (int i = 0; i < size; i++) {

                InformationMediaBean lsmb = bean.getMedia().get(i);
                if (TextUtils.isEmpty(lsmb.getUrl())) {
                    continue;
                }
                String filePath = ConstantUtils.getImagePath(
                        context, lsmb.getUrl());

                File file = new File(filePath);
                if (file.exists()) {
                    // The URL is quoted as a literal pattern and the path as a literal
                    // replacement; only the first occurrence is pointed at the local file, and
                    // later repeats of the same URL stay remote.
                    data = data.replaceFirst(Pattern.quote(lsmb.getUrl()), Matcher.quoteReplacement(filePath));
                } else {
                    // Without a cached file every occurrence becomes the loading picture, and the
                    // URL is recorded in the result map under id_image_ plus its media index.
                    data = data.replace(lsmb.getUrl(), DEFAULT_PIC);
                    reuslt.map.put(lsmb.getUrl(), "id_image_" + i);
                }
            }
            // The body goes into the template's %@ marker; a template without that marker yields a
            // page without the article body.
            data = newHtml.replace("%@", data);
            // Width folding runs over the whole page, template and CSS included.
            reuslt.data = ToDBC(data);
        }
        return reuslt;
    }


    /**
     * Same steps as handlerArticleBeanFrom1, applied to a ThinkTank bean's content and media list.
     */
    public DisposeDataResult handlerArticleBeanFrom2(Context context, ThinkTank bean, boolean isNight) {
        DisposeDataResult reuslt = null;
        if ((bean != null) && !TextUtils.isEmpty(bean.getContent())) {
            String data = bean.getContent();
            data = convertZakerContent(data);
            reuslt = new DisposeDataResult();
            reuslt.map = new HashMap<String, String>();

            if (TextUtils.isEmpty(newHtml)) {
                // 这个部分只执行一次
                newHtml = htmlTemplate(html, css, fontName, fontNameBold,
                        fontColor, fontSize);
            }

            // Zaker内容

            int size = bean.getMedia() == null ? 0 : bean.getMedia().size();

            for (int i = 0; i < size; i++) {

                InformationMediaBean lsmb = bean.getMedia().get(i);
                if (TextUtils.isEmpty(lsmb.getUrl())) {
                    continue;
                }
                String filePath = ConstantUtils.getImagePath(
                        context, lsmb.getUrl());

                File file = new File(filePath);
                if (file.exists()) {
                    data = data.replaceFirst(Pattern.quote(lsmb.getUrl()), Matcher.quoteReplacement(filePath));
                } else {
                    data = data.replace(lsmb.getUrl(), DEFAULT_PIC);
                    reuslt.map.put(lsmb.getUrl(), "id_image_" + i);
                }
            }
            data = newHtml.replace("%@", data);
            reuslt.data = ToDBC(data);
        }
        return reuslt;
    }


    /**
     * 处理模板
     *
     * @param html
     * @param css
     * @param fontName
     * @param fontNameBold
     * @param fontColor
     * @param fontSize
     * @return
     */
    public  String htmlTemplate(String html, String css, String fontName,
                                String fontNameBold, String fontColor, String fontSize) {
        // Font tokens are replaced inside the CSS before the CSS fills {$defaultCss}, and each
        // replace swaps every occurrence; the parameters shadow the fields of the same names, so
        // the caller chooses the values.
        html = html.replace("{$defaultCss}", css.replace("{$fontName}", fontName).replace("{$fontNameBold}", fontNameBold).replace("{$fontColor}", fontColor).replace("{$fontSize}", fontSize));
        return html;
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 (12288) becomes an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Characters 65249 to 65374 are shifted down by 65248; for the full-width forms U+FF01
            // to U+FF5E this gives ASCII 33 to 126, e.g. full-width A (65313) becomes 65, 'A'.
            if (c[i] > 65248 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 对网络获取的内容进行处理
     *
     * @param content
     * @return
     */
    public String convertZakerContent(String content) {
        // Adds fixed line-height, image and margin rules plus a #content div; this %@ is a local
        // marker replaced at once, separate from the template's %@ that is filled later.
        String mData = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0 0.9em}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>";
        mData = mData.replace("%@", content);
        return mData;
    }

    /**
     * 去掉第一个匹配的内容
     *
     * @param str
     * @param ht
     * @return
     */

    public static String fiterHtmlTag(String str, final String ht) {
        // ht is compiled as a regex, so characters such as . or ( in it act as pattern syntax, not
        // as literals.
        Pattern pattern = Pattern.compile(ht);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        boolean found = matcher.find();

        // Only the first match is replaced with nothing; appendTail then copies everything after
        // it unchanged, so later matches remain.
        if (found) {
            matcher.appendReplacement(sb, "");
            matcher.find();
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Like fiterHtmlTag but removes every match of the regex ht; with no match the input comes
     * back unchanged.
     */
    public static String fiterAllHtmlTag(String str, final String ht) {
        Pattern pattern = Pattern.compile(ht);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

}
