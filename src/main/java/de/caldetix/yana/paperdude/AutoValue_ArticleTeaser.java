/*
 * Implements ArticleTeaser as a value class. The nested Builder collects fields, and build checks
 * the required ones before calling the private constructor. equals, hashCode and toString cover
 * all seven fields. id, title and source must be non-null, while imageUrl, publishTime and label
 * may be null and are compared null-safely.
 */
package de.caldetix.yana.paperdude;

import java.util.Date;

final class AutoValue_ArticleTeaser extends ArticleTeaser
{
    private final String id;
    private final String imageUrl;
    private final String title;
    private final String source;
    private final Date publishTime;
    private final String label;
    private final boolean isNew;

    private AutoValue_ArticleTeaser
    (
        String id,
        String imageUrl,
        String title,
        String source,
        Date publishTime,
        String label,
        boolean isNew
    )
    {
        // These checks repeat those in build, which already rejects a null id, title or source, so
        // through the Builder they do not fire; isNew, a primitive, needs none.
        if (id == null)
        {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.imageUrl = imageUrl;
        if (title == null)
        {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (source == null)
        {
            throw new NullPointerException("Null source");
        }
        this.source = source;
        this.publishTime = publishTime;
        this.label = label;
        this.isNew = isNew;
    }

    @Override
    public String id()
    {
        return id;
    }

    @Override
    public String imageUrl()
    {
        return imageUrl;
    }

    @Override
    public String title()
    {
        return title;
    }

    @Override
    public String source()
    {
        return source;
    }

    @Override
    public Date publishTime()
    {
        return publishTime;
    }

    @Override
    public String label()
    {
        return label;
    }

    @Override
    public boolean isNew()
    {
        return isNew;
    }

    @Override
    public String toString()
    {
        return "ArticleTeaser{"
                + "id=" + id
                + ", imageUrl=" + imageUrl
                + ", title=" + title
                + ", source=" + source
                + ", publishTime=" + publishTime
                + ", label=" + label
                + ", isNew=" + isNew
                + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // Any ArticleTeaser, not only this class, can be equal. The other object's fields are read
        // through its accessors, and nullable fields match when both are null.
        if (o instanceof ArticleTeaser)
        {
            ArticleTeaser that = (ArticleTeaser) o;
            return (this.id.equals(that.id()))
                    && ((this.imageUrl == null) ? (that.imageUrl() == null) : this.imageUrl.equals(that.imageUrl()))
                    && (this.title.equals(that.title()))
                    && (this.source.equals(that.source()))
                    && ((this.publishTime == null) ? (that.publishTime() == null) : this.publishTime.equals(that.publishTime()))
                    && ((this.label == null) ? (that.label() == null) : this.label.equals(that.label()))
                    && (this.isNew == that.isNew());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Mixes the fields in the same order as equals, multiplying by 1000003 and then XOR-ing,
        // and lets int overflow wrap. Starting from 1, an id of "a" (hash 97) gives 1000003 ^ 97 =
        // 999970 before the next multiply. Null fields add 0, and isNew adds 1231 or 1237, the
        // values Boolean.hashCode uses, so equal objects hash alike.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= source.hashCode();
        h *= 1000003;
        h ^= (publishTime == null) ? 0 : publishTime.hashCode();
        h *= 1000003;
        h ^= (label == null) ? 0 : label.hashCode();
        h *= 1000003;
        h ^= isNew ? 1231 : 1237;
        return h;
    }

    /**
     * Mutable and unchecked until build. Setters return this for chaining and may be called again,
     * with the last value winning.
     */
    static final class Builder implements ArticleTeaser.Builder
    {
        private String id;
        private String imageUrl;
        private String title;
        private String source;
        private Date publishTime;
        private String label;
        /**
         * Boxed so that build can tell an isNew never set (null) from false; the primitive setter
         * autoboxes.
         */
        private Boolean isNew;

        Builder() {}

        /**
         * Copies every field from an existing teaser. The parameter named source shadows the
         * field, so this.source assigns the field while source.source() reads the copied teaser.
         */
        Builder(ArticleTeaser source)
        {
            this.id = source.id();
            this.imageUrl = source.imageUrl();
            this.title = source.title();
            this.source = source.source();
            this.publishTime = source.publishTime();
            this.label = source.label();
            this.isNew = source.isNew();
        }

        @Override
        public ArticleTeaser.Builder id(String id)
        {
            this.id = id;
            return this;
        }

        @Override
        public ArticleTeaser.Builder imageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public ArticleTeaser.Builder title(String title)
        {
            this.title = title;
            return this;
        }

        @Override
        public ArticleTeaser.Builder source(String source)
        {
            this.source = source;
            return this;
        }

        @Override
        public ArticleTeaser.Builder publishTime(Date publishTime)
        {
            this.publishTime = publishTime;
            return this;
        }

        @Override
        public ArticleTeaser.Builder label(String label)
        {
            this.label = label;
            return this;
        }

        @Override
        public ArticleTeaser.Builder isNew(boolean isNew)
        {
            this.isNew = isNew;
            return this;
        }

        @Override
        public ArticleTeaser build()
        {
            // Collects the name of each missing required property before throwing once, so leaving
            // title and isNew unset gives "Missing required properties: title isNew"; imageUrl,
            // publishTime and label may stay null.
            String missing = "";
            if (id == null)
            {
                missing += " id";
            }
            if (title == null)
            {
                missing += " title";
            }
            if (source == null)
            {
                missing += " source";
            }
            if (isNew == null)
            {
                missing += " isNew";
            }
            if (!missing.isEmpty())
            {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_ArticleTeaser(
                this.id,
                this.imageUrl,
                this.title,
                this.source,
                this.publishTime,
                this.label,
                this.isNew);
        }
    }
}
