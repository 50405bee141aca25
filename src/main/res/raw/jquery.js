/* placeholder: the jquery library is not shipped */
