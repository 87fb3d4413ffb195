/*
 * An immutable value holding the texts and target of a promotion, with every field required to be
 * non-null. equals, hashCode and toString are all derived from the five fields, in the order they
 * are declared, so two promos with the same five strings are equal and have the same hash.
 */
package app.home;

import java.util.Objects;

public final class Promo {
    public final String title;
    public final String body;
    public final String button;
    public final String uri;
    public final String campaign;

    public Promo(String title, String body, String button, String uri, String campaign) {
        // Each check throws before any field is assigned, so an instance never has a null field.
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (body == null) {
            throw new NullPointerException("body");
        }
        if (button == null) {
            throw new NullPointerException("button");
        }
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        if (campaign == null) {
            throw new NullPointerException("campaign");
        }
        this.title = title;
        this.body = body;
        this.button = button;
        this.uri = uri;
        this.campaign = campaign;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise the other object must be a Promo whose
        // five fields are all equal.
        if (this != other) {
            if ((other instanceof Promo)) {
                Promo promo = (Promo) other;
                if (!Objects.equals(this.title, promo.title) || !Objects.equals(this.body, promo.body) || !Objects.equals(this.button, promo.button) || !Objects.equals(this.uri, promo.uri) || !Objects.equals(this.campaign, promo.campaign)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        // Folds the fields as ((((title*31+body)*31+button)*31+uri)*31)+campaign, so the same
        // strings in a different order generally give a different hash.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.body;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.button;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.uri;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.campaign;
        return hashCode4 + (str5 != null ? str5.hashCode() : 0);
    }

    @Override
    public String toString() {
        // For example, the result reads Promo(title=T, body=B, button=OK, uri=U, campaign=C).
        StringBuilder builder = new StringBuilder().append("Promo(title=");
        builder.append(this.title);
        builder.append(", body=");
        builder.append(this.body);
        builder.append(", button=");
        builder.append(this.button);
        builder.append(", uri=");
        builder.append(this.uri);
        builder.append(", campaign=");
        return builder.append(this.campaign).append(")").toString();
    }
}
