package com.velvera.services;

/**
 * Contains the resources for the project.
 */
public final class R {
  private R() {
  }
}
