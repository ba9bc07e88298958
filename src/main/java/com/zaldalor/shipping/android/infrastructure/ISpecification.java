/*
 * Empty marker interface for query criteria; it declares no members.
 */
package com.zaldalor.shipping.android.infrastructure;

public interface ISpecification {
}
