package cn.ittiger.indexlist.entity;

/** Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: an item listed under the index letter of its index field. */
public interface BaseEntity {
    String getIndexField();
}
