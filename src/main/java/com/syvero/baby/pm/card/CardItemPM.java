/*
 * Fills one card row from a Card: updateData maps whether the card has a complete card to a star
 * rating and crown, its type and task type to drawable ids, and its image URL to a string for the
 * row. The constructor supplies the values a row shows before its first updateData.
 */
package com.syvero.baby.pm.card;

import android.text.TextUtils;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.model.Card;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

/**
 * Row model for one card. Fields that updateData does not assign keep their earlier values; the
 * rating is always assigned, since a recycled row would otherwise show another card's stars.
 */
@PresentationModel
public class CardItemPM implements ItemPresentationModel<Card> {


    /**
     * card must not be null, since its first call is made on it. The type comparisons put the
     * literal first, so a null type or task type matches nothing instead of throwing.
     */
    @Override
    public void updateData(int position, Card card) {

        if(card.getCompleteCard() != null) {
            // The score is halved in float, so odd scores give halves: 7 becomes 3.5. Without a
            // complete card the rating is 0.
            float halfScore = ((float)card.getCompleteCard().getScore())/2;
            setRating(halfScore);
        } else {
            setRating(0);
        }

        setName(card.getName());
        setExpire(card.getExpire());

        // Only health, active, and eval with task type test or mind set a background; any other
        // case, such as eval with task type img, keeps the previous card_bg, which for a fresh row
        // is the active drawable.
        String type = card.getType();
        if("health".equals(type)){
            setCard_bg(R.drawable.health);
        }else if("active".equals(type)){
            setCard_bg(R.drawable.active);
        }else if("eval".equals(type)){
            String evalType = card.getTaskType();

            if("test".equals(evalType)){
                setCard_bg(R.drawable.common_sense);
            }else if("mind".equals(evalType)){
                setCard_bg(R.drawable.test);
            }
        }

        String taskType = card.getTaskType();
        if("img".equals(taskType)){
            setCard_type_img(R.drawable.camera);
            setCard_type_visible(View.VISIBLE);
        }else if("video".equals(taskType)){
            setCard_type_img(R.drawable.video);
            setCard_type_visible(View.VISIBLE);
        }else{
            // card_type_img is left as it was here; only the visibility hides the old icon.
            setCard_type_visible(View.INVISIBLE);
        }

        String cardUrl = card.getImg();
        // TextUtils.isEmpty is true for null and for an empty string, so a card without an image
        // keeps the previous row's URL.
        if(!TextUtils.isEmpty(cardUrl))
            setCard_item_img(cardUrl);


        // Uses the same test as the rating, so crown and rating both follow whether the card has a
        // complete card.
        if(card.getCompleteCard() !=  null){
            setCrown(R.drawable.crown);
            setCrown_visibility(View.VISIBLE);
        }else{
            setCrown_visibility(View.INVISIBLE);
        }
    }

    private int card_bg;

    public int getCard_bg(){
        return card_bg;
    }

    public void setCard_bg(int card_bg){
        this.card_bg = card_bg;
    }

    private String name;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    private float rating;

    public float getRating(){
        return rating;
    }

    public void setRating(float rating){
        this.rating = rating;
    }

    private int card_type_img;

    public int getCard_type_img(){
        return card_type_img;
    }

    public void setCard_type_img(int card_type_img){
        this.card_type_img = card_type_img;
    }

    private int crown;

    public int getCrown(){
        return crown;
    }

    public void setCrown(int crown){
        this.crown = crown;
    }

    /**
     * card_type_visible, expire and card_item_img get no starting value here; card_type_visible
     * starts at 0, which equals View.VISIBLE.
     */
    public CardItemPM(){
        card_bg = R.drawable.active;
        name = "卡片名称";
        rating = 0;
        crown = R.drawable.crown;
        crown_visibility = View.VISIBLE;
    }

    private String expire;
    public String getExpire(){
        return expire;
    }
    public void setExpire(String expire){
        this.expire = expire;
    }


    private String card_item_img;
    public String getCard_item_img(){
        return card_item_img;
    }
    public void setCard_item_img(String card_item_img){
        this.card_item_img = card_item_img;
    }


    private int card_type_visible;
    public int getCard_type_visible(){
        return card_type_visible;
    }

    public void setCard_type_visible(int card_type_visible){
        this.card_type_visible = card_type_visible;
    }

    private int crown_visibility;
    public int getCrown_visibility(){
        return crown_visibility;
    }

    public void setCrown_visibility(int crown_visibility){
        this.crown_visibility = crown_visibility;
    }
}
