/*
 * A top-level group of orderable medical tests with an icon, a price and a selection state,
 * holding its tests as Children. It is mutable through setters and compared by value down through
 * every child. The two copy methods build new groups that share the child list with the source, so
 * edits made through that list show in both.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate;

import java.util.List;
import java.util.Objects;

/**
 * A group of medical tests that can be ordered, with its tests as children.
 */
public class Specification {
    private Long id;
    private String name;
    private String iconUrl;
    private String code;
    private Double price;
    private String currencyCode;
    /**
     * Compared through Children.equals, which itself recurses into nested children.
     */
    private List<Children> children;
    private Boolean selected;
    private Boolean preSelected;

    public Specification(Long id, String name, String iconUrl, String code, Double price, String currencyCode, List<Children> children, Boolean selected, Boolean preSelected) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.code = code;
        this.price = price;
        this.currencyCode = currencyCode;
        this.children = children;
        this.selected = selected;
        this.preSelected = preSelected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getPreSelected() {
        return preSelected;
    }

    public void setPreSelected(Boolean preSelected) {
        this.preSelected = preSelected;
    }

    /** A shallow copy: the child list is shared until replaced. */
    public Specification copy() {
        // Shares the children list with this group, so replacing the list with setChildren on one
        // side leaves the other untouched, but editing the list changes both.
        return new Specification(id, name, iconUrl, code, price, currencyCode, children, selected, preSelected);
    }

    /** copy with the arguments whose bits are set in mask taken from the original. */
    public static Specification copy$default(Specification original, Long id, String name, String iconUrl, String code, Double price, String currencyCode, List<Children> children, Boolean selected, Boolean preSelected, int mask, Object marker) {
        // Bits 1, 2, 4, 8, 16, 32, 64, 128 and 256 pick id, name, iconUrl, code, price,
        // currencyCode, children, selected and preSelected. Unlike Children, bit 4 here is iconUrl
        // and bit 8 is code. For example, mask 64 keeps the original's children list and takes
        // every other field from the arguments.
        if ((mask & 1) != 0) id = original.id;
        if ((mask & 2) != 0) name = original.name;
        if ((mask & 4) != 0) iconUrl = original.iconUrl;
        if ((mask & 8) != 0) code = original.code;
        if ((mask & 16) != 0) price = original.price;
        if ((mask & 32) != 0) currencyCode = original.currencyCode;
        if ((mask & 64) != 0) children = original.children;
        if ((mask & 128) != 0) selected = original.selected;
        if ((mask & 256) != 0) preSelected = original.preSelected;
        return new Specification(id, name, iconUrl, code, price, currencyCode, children, selected, preSelected);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Specification)) {
            return false;
        }
        Specification other = (Specification) o;
        // Every field is compared, including the full child tree, so two groups with the same
        // tests in a different order are not equal.
        return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(iconUrl, other.iconUrl) && Objects.equals(code, other.code) && Objects.equals(price, other.price) && Objects.equals(currencyCode, other.currencyCode) && Objects.equals(children, other.children) && Objects.equals(selected, other.selected) && Objects.equals(preSelected, other.preSelected);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, keeping the two consistent.
        return Objects.hash(id, name, iconUrl, code, price, currencyCode, children, selected, preSelected);
    }
}
