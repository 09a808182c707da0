/*
 * Empty abstract base that entity classes can extend to share a common type.
 */
package com.samsung.android.app.spage.news.domain.common.entity;

public abstract class BaseEntity {
}
