/*
 * Plain data holder for a question's id, qid, content and add time.
 */
package com.eldatia.jsjk.app.units.favorite.model;

public class QuestionBean {
    public String addtime;
    public String content;
    public String id;
    public String qid;
}
