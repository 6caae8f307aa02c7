/*
 * Stores the images for one themed item as strings: an id, a background image, a head image and
 * megBKImage.
 */
package com.syvero.baby.model.map;

public class Image {
  private int id;

  private String bkImage;
  private String headImage;
  private String megBKImage;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * These accessors use the name bgImage over the bkImage field, so the property seen from outside
   * is bgImage.
   */
  public String getBgImage() {
    return bkImage;
  }

  public void setBgImage(String bgImage) {
    this.bkImage = bgImage;
  }

  public String getHeadImage() {
    return headImage;
  }

  public void setHeadImage(String headImage) {
    this.headImage = headImage;
  }

  public String getMegBKImage() {
    return megBKImage;
  }

  public void setMegBKImage(String megBKImage) {
    this.megBKImage = megBKImage;
  }

  @Override
  public String toString() {
    return "Image [id=" + id + ", bgImage=" + bkImage + ", headImage="
        + headImage + ", megBKImage=" + megBKImage + "]";
  }
  
  
}
