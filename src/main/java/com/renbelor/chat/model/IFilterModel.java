/*
 * Contract for models that supply a single string key through one getter.
 */
package com.renbelor.chat.model;

public interface IFilterModel
{
    public String getFilterKey();
}
