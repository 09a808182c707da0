/*
 * Supplies canned article teasers through the same INewsProvider interface that the real
 * ArticleDataModel is used through. Three parallel fixed lists of ids, titles and image URLs are
 * read at the same index, so one integer picks a matching id, title and image.
 * getCustomNewsOnceAndStream turns each tick value into a batch of three consecutive indices and
 * maps each index through createArticleTeaser. Indices past the list length wrap around by modulo.
 */
package de.caldetix.yana.paperdude;

import de.caldetix.yana.internal.beans.Article;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.c_2;

final class MockNewsProvider implements INewsProvider {

    /**
     * The three lists must stay the same length, currently 12 each. createArticle takes the index
     * modulo each list's own size, so unequal lengths would pair an id with another entry's title
     * or image. Double-brace initialization makes each list an anonymous ArrayList subclass.
     */
    private static final List<String> mIds = new ArrayList<String>() {
        {
            add("3yiqGVVOq42e20EU8AyiAu");
            add("1");
            add("2");
            add("3");
            add("4");
            add("5");
            add("6");
            add("7");
            add("8");
            add("9");
            add("10");
            add("11");
        }
    };

    /**
     * The title at position n belongs with the id and the image at position n.
     */
    private static final List<String> mTitles = new ArrayList<String>() {
        {
            add("Batteries in remote granted eternal life");
            add("Give Simone Biles the Gold in Olympic Selfie-Taking");
            add("Breaking: Maine Police Issue Terrifying Snake Warning After 10-Foot-Long Snake Skin Is Found");
            add("10 Rumored Feuds Between Co-Stars");
            add("Internet jokers use roses are red poem to change famous faces words");
            add("Only a dog expert will get 10/10 in this fiendishly difficult quiz");
            add("Homeland Security investigating Leslie Jones website hack");
            add("Space-Saving Sofa Bed Features Extra Furniture Hidden Inside");
            add("How to Improve Social Media Posts With Custom URL Shorteners");
            add("Obama to create the largest protected place on the planet, off Hawaii");
            add("Pakistan and China express interest to access leaked documents of Indian submarine Scorpene");
            add("Suspect package blown up by police turned out to be a pesto sandwich");
        }
    };

    /**
     * Entry order matches mTitles, and each URL is passed unchanged as the teaser's image URL.
     */
    private static final List<String> mImages = new ArrayList<String>() {
        {
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,q_80/http%3A%2F%2Fwww.thedailymash.co.uk%2Fimages%2Fstories%2Fbatteries.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,q_80/http%3A%2F%2Fell.h-cdn.co%2Fassets%2F16%2F34%2F1600x800%2Flandscape-1471872386-simone.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,q_80/http%3A%2F%2Fcdn1.littlethings.com%2Fapp%2Fuploads%2F2016%2F08%2Fmaine-pd.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,q_80/https%3A%2F%2Fmetrouk2.files.wordpress.com%2F2015%2F09%2Fad_182344509.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,q_80/http%3A%2F%2Fwww.heraldscotland.com%2Fresources%2Fimages%2F5399309%2F");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/http%3A%2F%2Fwww.telegraph.co.uk%2Fcontent%2Fdam%2Fnews%2F2016%2F08%2F03%2F102936132-dog-breed-quiz-xlarge_trans%2B%2BgsaO8O78rhmZrDxTlQBjdEbgHFEZVI1Pljic_pW9c90.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/https%3A%2F%2Fcnet2.cbsistatic.com%2Fimg%2FqlIiuqXmJrIXcZKfYPAyjrONeXE%3D%2F670x503%2F2016%2F08%2F26%2Ffb3ff307-f70f-4049-9ac8-4423a2e8be9c%2Fjones.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/http%3A%2F%2Fmedia.gizmodo.co.uk%2Fwp-content%2Fuploads%2F2016%2F08%2Fdfdhmofk7u787mbfokfx.gif");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/http%3A%2F%2Fwww.socialmediaexaminer.com%2Fwp-content%2Fuploads%2F2016%2F08%2Fdh-custom-url-shorteners-1200.png");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/https%3A%2F%2Fimg.washingtonpost.com%2Frf%2Fimage_1484w%2F2010-2019%2FWashingtonPost%2F2016%2F08%2F25%2FOthers%2FImages%2F2016-08-25%2Fhawaiianmonkseal_sunset_marksullivan1472143982.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/http%3A%2F%2Fd.ibtimes.co.uk%2Fen%2Ffull%2F1544701%2Fpakistan-china-express-interest-going-after-leaked-scorpene-submarine-documents.jpg");
            add("http://res.cloudinary.com/djolnajbl/image/fetch/w_700,h_394,c_lfill,f_webp,g_faces:center,pg_1,q_80/https%3A%2F%2Fmetrouk2.files.wordpress.com%2F2016%2F08%2Fpesto3.jpg");
        }};

    @Override
    public c_2<List<ArticleTeaser>> getCustomNewsOnceAndStream() {
        // The start index is 3 * tick + 6. A tick value of 0 gives indices 6, 7, 8 and a value of
        // 1 gives 9, 10, 11. A value of 2 gives 12, 13, 14, which createArticle wraps to 0, 1, 2.
        // The cast to int truncates the long product.
        return c_2
                .a(0L, 1L, TimeUnit.MINUTES)
                .a(3) // limit to 3 ticks
                .e(c_2.d())
                .a((tick) ->
                        c_2
                            .a((int) (3 * tick) + 6, 3)  // three consecutive article indices per tick
                            .g(MockNewsProvider::createArticleTeaser)
                            .l()  // gather to list
                );
    }

    /**
     * Every mock teaser gets the label "New" and the flag true, whatever the index.
     */
    static ArticleTeaser createArticleTeaser(int i) {
        return ArticleTeaser.create(createArticle(i), "New", true);
    }

    /**
     * Each index is reduced modulo the list size, so any non-negative i is valid: i = 14 gives 14
     * % 12 = 2, the third entry of each list. A negative i leaves a negative remainder, and get()
     * then throws IndexOutOfBoundsException. The publish time is now minus i seconds, so i = 9 is
     * stamped 9000 ms in the past and higher indices look older.
     */
    private static Article createArticle(int i) {
        return Article
                .builder()
                .id(mIds.get(i % mIds.size()))
                .title(mTitles.get(i % mTitles.size()))
                .imageUrl(Option.ofObj(mImages.get(i % mImages.size())))
                .source("upday")
                .publishTime(Option.ofObj(new Date(System.currentTimeMillis() - 1000L * i)))
                .previewText("")
                .kind("")
                .streamType("wtk")
                .url("notyethere")
                .build();
    }
}
