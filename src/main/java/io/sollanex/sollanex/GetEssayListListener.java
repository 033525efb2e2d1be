/*
 * Callback that receives essay list data as one string.
 */
package io.sollanex.sollanex;

public interface GetEssayListListener {
    public void onGetEssay(String info);
}
